/*
 * Exercises the opengl helpers against a real context: byte sizes of buffers, uploading one or
 * several buffers into a buffer object, and the block wrappers for display lists, glBegin and
 * glPushMatrix. All tests share one 64×64 window, opened before the class and destroyed after it.
 * Drawing tests check their results by reading back the centre pixel.
 */
package bravafen.game.opengl

import bravafen.game._
import org.junit.{ Test, BeforeClass, AfterClass }
import org.junit.Assert._
import org.lwjgl.BufferUtils
import org.lwjgl.opengl.{ Display, DisplayMode }
import org.lwjgl.opengl.GL11.{ glBegin => _, glPushMatrix => _, _ }
import org.lwjgl.opengl.GL15._

object OpenGLTest {
  @BeforeClass def open(): Unit = {
    Display.setDisplayMode(new DisplayMode(64, 64))
    Display.create()
  }
  @AfterClass def close(): Unit = Display.destroy()
}

class OpenGLTest {
  def red = {
    val pixel = BufferUtils.createByteBuffer(3)
    glReadPixels(32, 32, 1, 1, GL_RGB, GL_UNSIGNED_BYTE, pixel)
    pixel.get(0) & 0xff
  }

  /**
   * The quad spans -1..1 on both axes and fills the viewport, so a drawn quad turns the centre
   * pixel's red to 255.
   */
  def quad() = {
    glColor3f(1, 0, 0)
    glVertex2f(-1, -1); glVertex2f(1, -1); glVertex2f(1, 1); glVertex2f(-1, 1)
  }

  /**
   * Reads from whatever buffer is bound to GL_ARRAY_BUFFER, so it relies on the preceding glBuffer
   * or glBuffers call leaving its buffer bound.
   */
  def read(size: Int) = {
    val data = BufferUtils.createByteBuffer(size)
    glGetBufferSubData(GL_ARRAY_BUFFER, 0, data)
    data
  }

  @Test def bufferSizeIsBytes(): Unit = {
    assertEquals(24, bufferSize(createFloatBuffer(new Array[Float](6))))
    assertEquals(3, bufferSize(createByteBuffer(new Array[Byte](3))))
  }

  @Test def capabilitiesOfCurrentContext(): Unit = assertTrue(capabilities.OpenGL15)

  @Test def glBufferHoldsTheData(): Unit = {
    val buffer = glBuffer(GL_ARRAY_BUFFER, GL_STATIC_DRAW, createIntBuffer(Array(7, 8)))
    assertTrue(glIsBuffer(buffer))
    assertEquals(8, glGetBufferParameteri(GL_ARRAY_BUFFER, GL_BUFFER_SIZE))
    assertEquals(createIntBuffer(Array(7, 8)), read(8).asIntBuffer)
    assertThrows(classOf[MatchError], () => glBuffer(GL_ARRAY_BUFFER, GL_STATIC_DRAW, createLongBuffer(Array(1L))))
  }

  @Test def glBuffersPlacesBuffersBackToBack(): Unit = {
    val floats = createFloatBuffer(Array(1f, 2f))
    glBuffers(GL_ARRAY_BUFFER, GL_STATIC_DRAW, floats, createByteBuffer(Array[Byte](3, 4, 5)), createShortBuffer(Array[Short](6)))
    // Two floats (8 bytes), three bytes and one short (2 bytes) add up to 13, so no padding goes
    // between them.
    assertEquals(13, glGetBufferParameteri(GL_ARRAY_BUFFER, GL_BUFFER_SIZE))
    val data = read(13)
    // The 13 bytes view as three floats, so limit(2) keeps only the two uploaded ones.
    assertEquals(floats, data.asFloatBuffer.limit(2))
    assertEquals(List(3, 4, 5), List(data.get(8), data.get(9), data.get(10)))
    assertEquals(6, data.getShort(11))
  }

  @Test def glListCompilesWithoutDrawing(): Unit = {
    glClear(GL_COLOR_BUFFER_BIT)
    val list = glList(GL_COMPILE) { glBegin(GL_QUADS)(quad()) }
    assertEquals(0, red)
    glCallList(list)
    assertEquals(255, red)
  }

  @Test def glBeginDrawsTheBlock(): Unit = {
    glClear(GL_COLOR_BUFFER_BIT)
    glBegin(GL_QUADS)(quad())
    assertEquals(255, red)
  }

  @Test def glPushMatrixUndoesTheBlock(): Unit = {
    def matrix = { val m = BufferUtils.createFloatBuffer(16); glGetFloat(GL_MODELVIEW_MATRIX, m); m }
    val before = matrix
    glPushMatrix { glTranslatef(1, 2, 3); assertNotEquals(before, matrix) }
    assertEquals(before, matrix)
  }
}
