/*
 * Checks that each create*Buffer helper turns a primitive array into a direct buffer with the same
 * values and its position at 0.
 */
package bravafen.game

import java.nio._
import org.junit.Test
import org.junit.Assert._

class BuffersTest {
  /**
   * Buffer equality compares the remaining elements, so the expected wrapped array and the result
   * must match value for value.
   */
  def check(expected: Buffer, actual: Buffer) = {
    assertEquals(expected, actual)
    assertEquals(0, actual.position)
    assertTrue(actual.isDirect)
  }

  @Test def arraysBecomeReadableDirectBuffers(): Unit = {
    check(ByteBuffer.wrap(Array[Byte](1, 2, 3)), createByteBuffer(Array[Byte](1, 2, 3)))
    check(ShortBuffer.wrap(Array[Short](4, 5)), createShortBuffer(Array[Short](4, 5)))
    check(IntBuffer.wrap(Array(6, 7)), createIntBuffer(Array(6, 7)))
    check(LongBuffer.wrap(Array(8L)), createLongBuffer(Array(8L)))
    check(FloatBuffer.wrap(Array(.5f, 9f)), createFloatBuffer(Array(.5f, 9f)))
    check(DoubleBuffer.wrap(Array(1.5)), createDoubleBuffer(Array(1.5)))
  }
}
