/*
 * Copies primitive arrays into direct buffers made by LWJGL's BufferUtils. Each buffer is flipped,
 * so position is 0 and limit equals the array length, ready to pass to GL calls.
 */
package bravafen

import org.lwjgl.BufferUtils
import java.nio.ByteBuffer
import java.nio.ShortBuffer
import java.nio.IntBuffer
import java.nio.LongBuffer
import java.nio.FloatBuffer
import java.nio.DoubleBuffer

package object game {
  /**
   * The cast restores the specific type, because flip is typed as returning Buffer. An empty array
   * yields a zero-capacity buffer.
   */
  def createByteBuffer(array: Array[Byte]): ByteBuffer = BufferUtils.createByteBuffer(array.size).put(array).flip.asInstanceOf[ByteBuffer]
  def createShortBuffer(array: Array[Short]): ShortBuffer = BufferUtils.createShortBuffer(array.size).put(array).flip.asInstanceOf[ShortBuffer]
  def createIntBuffer(array: Array[Int]): IntBuffer = BufferUtils.createIntBuffer(array.size).put(array).flip.asInstanceOf[IntBuffer]
  def createLongBuffer(array: Array[Long]): LongBuffer = BufferUtils.createLongBuffer(array.size).put(array).flip.asInstanceOf[LongBuffer]
  def createFloatBuffer(array: Array[Float]): FloatBuffer = BufferUtils.createFloatBuffer(array.size).put(array).flip.asInstanceOf[FloatBuffer]
  def createDoubleBuffer(array: Array[Double]): DoubleBuffer = BufferUtils.createDoubleBuffer(array.size).put(array).flip.asInstanceOf[DoubleBuffer]
}
