/*
 * Wraps LWJGL OpenGL calls in Scala helpers. Some create a buffer object from one NIO buffer, or
 * from several packed back to back. Others run a by-name block between paired begin/end,
 * list-compile or matrix push/pop calls. The buffer helpers leave the new buffer bound to target
 * and return its id.
 */
package bravafen.game

import org.lwjgl.opengl.{ GLContext, ContextCapabilities, GL11 }
import org.lwjgl.opengl.GL15.{ glGenBuffers, glBindBuffer, glBufferData }
import org.lwjgl.opengl.GL11.{ glEnd, glGenLists, glNewList, glEndList }
import java.nio.{ Buffer, ByteBuffer, ShortBuffer, IntBuffer, FloatBuffer, DoubleBuffer }
import org.lwjgl.BufferUtils

package object opengl {
  /**
   * Evaluated only on first access, so that access must come while a GL context is current; later
   * reads reuse that result.
   */
  lazy val capabilities = GLContext.getCapabilities()

  def glBuffer(target: Int, usage: Int, data: Buffer) = {
    val buffer = glGenBuffers()
    glBindBuffer(target, buffer)
    // The match picks the matching glBufferData overload; a buffer of any other subtype, such as
    // LongBuffer, throws MatchError.
    data match {
      case data: ByteBuffer   => glBufferData(target, data, usage)
      case data: ShortBuffer  => glBufferData(target, data, usage)
      case data: IntBuffer    => glBufferData(target, data, usage)
      case data: FloatBuffer  => glBufferData(target, data, usage)
      case data: DoubleBuffer => glBufferData(target, data, usage)
    }
    buffer
  }

  // size in bytes: element size (2^exponent) times capacity
  def bufferSize(buffer: Buffer) = (1 << BufferUtils.getElementSizeExponent(buffer)) * buffer.capacity

  def glBuffers(target: Int, usage: Int, dataSeq: Buffer*) = {
    val buffer = glGenBuffers()
    glBindBuffer(target, buffer)
    // Uses capacity, not remaining, so a FloatBuffer of 6 and a ShortBuffer of 3 give 24 + 6 = 30
    // bytes; an empty dataSeq makes reduceLeft throw.
    val size = dataSeq.map(bufferSize).reduceLeft(_ + _)
    // Allocates the full size with undefined contents, which the sub-data uploads below fill.
    glBufferData(target, size, usage)

    // uploads the buffers one after another, each at the end of the previous one
    def upload(remaining: Seq[Buffer] = dataSeq, offset: Int = 0): Unit =
      remaining.headOption.foreach { data =>
        import org.lwjgl.opengl.GL15.glBufferSubData
        data match {
          case data: ByteBuffer   => glBufferSubData(target, offset, data)
          case data: ShortBuffer  => glBufferSubData(target, offset, data)
          case data: IntBuffer    => glBufferSubData(target, offset, data)
          case data: FloatBuffer  => glBufferSubData(target, offset, data)
          case data: DoubleBuffer => glBufferSubData(target, offset, data)
        }
        // With the example above, the ShortBuffer lands at offset 24.
        upload(remaining.tail, offset + bufferSize(data))
      }
    upload()
    buffer
  }

  /**
   * Runs block once while the list is being compiled and returns the list id for later glCallList
   * use.
   */
  def glList(mode: Int)(block: => Unit) = {
    val list = glGenLists(1)
    glNewList(list, mode)
    block
    glEndList
    list
  }

  def glBegin(mode: Int)(block: => Unit): Unit = {
    GL11.glBegin(mode)
    block
    glEnd
  }

  /**
   * The pop runs only if block returns normally; an exception leaves the matrix pushed.
   */
  def glPushMatrix(block: => Unit): Unit = {
    GL11.glPushMatrix()
    block
    GL11.glPopMatrix()
  }
}
