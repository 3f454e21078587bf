/*
 * Opens a 64×64 window and uploads one triangle into a buffer object. It draws the triangle from
 * that buffer through a compiled display list, then prints the colour read back at the centre
 * pixel.
 */
package bravafen.game

import bravafen.game.opengl._
import org.lwjgl.BufferUtils
import org.lwjgl.opengl.{ Display, DisplayMode }
import org.lwjgl.opengl.GL11.{ glBegin => _, glPushMatrix => _, _ }
import org.lwjgl.opengl.GL15.{ GL_ARRAY_BUFFER, GL_STATIC_DRAW }

object Example {
  def main(args: Array[String]): Unit = {
    Display.setDisplayMode(new DisplayMode(64, 64))
    Display.create()
    println("OpenGL 1.5: " + capabilities.OpenGL15)

    val triangle = createFloatBuffer(Array(-1, -1, 1, -1, 0, 1))
    val vbo = glBuffers(GL_ARRAY_BUFFER, GL_STATIC_DRAW, triangle)
    println(s"buffer object $vbo holds ${bufferSize(triangle)} bytes")
    glEnableClientState(GL_VERTEX_ARRAY)
    // Each vertex is two tightly packed floats, read from offset 0 of the bound array buffer
    // instead of client memory.
    glVertexPointer(2, GL_FLOAT, 0, 0L)

    val list = glList(GL_COMPILE) {
      glPushMatrix {
        // Halving x and y gives vertices (-0.5,-0.5), (0.5,-0.5) and (0,0.5), which still cover
        // the centre pixel (32,32).
        glScalef(.5f, .5f, 1)
        glBegin(GL_TRIANGLES) {
          glColor3f(0, 1, 0)
          (0 until 3).foreach(glArrayElement)
        }
      }
    }
    glClear(GL_COLOR_BUFFER_BIT)
    glCallList(list)
    val pixel = BufferUtils.createByteBuffer(3)
    glReadPixels(32, 32, 1, 1, GL_RGB, GL_UNSIGNED_BYTE, pixel)
    Display.update()
    println("colour at the centre: " + (0 until 3).map(pixel.get(_) & 0xff).mkString(" "))
    Display.destroy()
  }
}
