/*
 * Hashes a string to hex by running its bytes through hash128. That function reads 16-byte
 * little-endian blocks and mixes each pair of longs through mixK1 and mixK2 into two accumulators
 * that also feed each other. It then folds in any 1 to 15 leftover bytes, the byte length and
 * finalMix. Nothing is kept between calls.
 */
package app.hashing

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * A Kotlin/Android implementation of the MurmurHash3 (x64, 128-bit) hashing function.
 */
class Hash128Hasher : StringHasher {

    /**
     * mixK1 applies constantK1 then constantK2, and mixK2 applies them in reverse order, so
     * swapping the two values changes every digest.
     */
    private val constantK1 = -0x783C846EEEBDAC2BL
    private val constantK2 = 0x4CF5AD432745937FL

    /**
     * Finishing step for each half: three rounds of xor with a shift by 33, separated by two fixed
     * multiplications, so that every input bit reaches every output bit.
     */
    @Suppress("SameParameterValue")
    private fun finalMix(kPrev: Long): Long {
        var k = kPrev
        k = k xor (k ushr 33)
        k *= -0xae502812aa7333L
        k = k xor (k ushr 33)
        k *= -0x3b314601e57a13adL
        k = k xor (k ushr 33)
        return k
    }

    @Suppress(
        "CAST_NEVER_SUCCEEDS",
        "OVERLOAD_RESOLUTION_AMBIGUITY",
        "RedundantCompanionReference"
    )
    /**
     * Returns h1 then h2. initialSeed starts both accumulators and hash leaves it at 0; length is
     * xored in during finalization.
     */
    private fun hash128(data: ByteArray, length: Int, initialSeed: Long = 0L): LongArray {
        val buffer = ByteBuffer.wrap(data)
        // Little-endian order makes getLong put byte 0 in the lowest bits, which matches the tail
        // code, where get(0) lands in bits 0 to 7.
        buffer.order(ByteOrder.LITTLE_ENDIAN)

        var h1 = initialSeed
        var h2 = initialSeed

        // Each pass consumes exactly 16 bytes, so a 20-byte input runs one pass and leaves 4 bytes
        // for the tail.
        while (buffer.remaining() >= 16) {
            var k1 = buffer.getLong()
            var k2 = buffer.getLong()

            h1 = h1 xor (mixK1(k1))
            h1 = h1.rotateLeft(27)
            h1 += h2
            h1 = h1 * 5 + 0x52dce729

            h2 = h2 xor (mixK2(k2))
            h2 = h2.rotateLeft(31)
            h2 += h1
            h2 = h2 * 5 + 0x38495ab5
        }

        // compact moves the unread tail to the front of data itself, and flip limits the buffer to
        // those bytes, so get(i) below counts from the start of the tail; for 20 input bytes,
        // bytes 16 to 19 end up at indices 0 to 3.
        buffer.compact()
        buffer.flip()

        // This is zero when the length is a multiple of 16 and otherwise 1 to 15, so the else
        // branch below is not reached.
        val remaining = buffer.remaining()
        if (remaining > 0) {
            var k1: Long = 0
            var k2: Long = 0

            // Tail bytes from index 8 go into k2 at a shift of 8 times (index minus 8), and bytes
            // 0 to 7 go into k1; with 8 or fewer bytes, k2 stays 0. Each branch lists all its own
            // bytes rather than falling through.
            when (remaining) {
                15 -> {
                    k2 = k2 xor ((buffer.get(14).toLong() and 0xff) shl 48)
                    k2 = k2 xor ((buffer.get(13).toLong() and 0xff) shl 40)
                    k2 = k2 xor ((buffer.get(12).toLong() and 0xff) shl 32)
                    k2 = k2 xor ((buffer.get(11).toLong() and 0xff) shl 24)
                    k2 = k2 xor ((buffer.get(10).toLong() and 0xff) shl 16)
                    k2 = k2 xor ((buffer.get(9).toLong() and 0xff) shl 8)
                    k2 = k2 xor ((buffer.get(8).toLong() and 0xff) shl 0)

                    // Position is still 0 after flip, so this reads tail bytes 0 to 7 as one long.
                    k1 = buffer.getLong()
                }

                14 -> {
                    k2 = k2 xor ((buffer.get(13).toLong() and 0xff) shl 40)
                    k2 = k2 xor ((buffer.get(12).toLong() and 0xff) shl 32)
                    k2 = k2 xor ((buffer.get(11).toLong() and 0xff) shl 24)
                    k2 = k2 xor ((buffer.get(10).toLong() and 0xff) shl 16)
                    k2 = k2 xor ((buffer.get(9).toLong() and 0xff) shl 8)
                    k2 = k2 xor ((buffer.get(8).toLong() and 0xff) shl 0)

                    k1 = buffer.getLong()
                }

                13 -> {
                    k2 = k2 xor ((buffer.get(12).toLong() and 0xff) shl 32)
                    k2 = k2 xor ((buffer.get(11).toLong() and 0xff) shl 24)
                    k2 = k2 xor ((buffer.get(10).toLong() and 0xff) shl 16)
                    k2 = k2 xor ((buffer.get(9).toLong() and 0xff) shl 8)
                    k2 = k2 xor ((buffer.get(8).toLong() and 0xff) shl 0)

                    k1 = buffer.getLong()
                }

                12 -> {
                    k2 = k2 xor ((buffer.get(11).toLong() and 0xff) shl 24)
                    k2 = k2 xor ((buffer.get(10).toLong() and 0xff) shl 16)
                    k2 = k2 xor ((buffer.get(9).toLong() and 0xff) shl 8)
                    k2 = k2 xor ((buffer.get(8).toLong() and 0xff) shl 0)

                    k1 = buffer.getLong()
                }

                11 -> {
                    k2 = k2 xor ((buffer.get(10).toLong() and 0xff) shl 16)
                    k2 = k2 xor ((buffer.get(9).toLong() and 0xff) shl 8)
                    k2 = k2 xor ((buffer.get(8).toLong() and 0xff) shl 0)

                    k1 = buffer.getLong()
                }

                10 -> {
                    k2 = k2 xor ((buffer.get(9).toLong() and 0xff) shl 8)
                    k2 = k2 xor ((buffer.get(8).toLong() and 0xff) shl 0)

                    k1 = buffer.getLong()
                }

                9 -> {
                    k2 = k2 xor ((buffer.get(8).toLong() and 0xff) shl 0)

                    k1 = buffer.getLong()
                }

                8 -> {
                    k1 = k1 xor (buffer.getLong())
                }

                // Masking with 0xff stops sign extension, so byte -1 contributes 0xff rather than
                // a long with all high bits set.
                7 -> {
                    k1 = k1 xor ((buffer.get(6).toLong() and 0xff) shl 48)
                    k1 = k1 xor ((buffer.get(5).toLong() and 0xff) shl 40)
                    k1 = k1 xor ((buffer.get(4).toLong() and 0xff) shl 32)
                    k1 = k1 xor ((buffer.get(3).toLong() and 0xff) shl 24)
                    k1 = k1 xor ((buffer.get(2).toLong() and 0xff) shl 16)
                    k1 = k1 xor ((buffer.get(1).toLong() and 0xff) shl 8)
                    k1 = k1 xor ((buffer.get(0).toLong() and 0xff))
                }

                6 -> {
                    k1 = k1 xor ((buffer.get(5).toLong() and 0xff) shl 40)
                    k1 = k1 xor ((buffer.get(4).toLong() and 0xff) shl 32)
                    k1 = k1 xor ((buffer.get(3).toLong() and 0xff) shl 24)
                    k1 = k1 xor ((buffer.get(2).toLong() and 0xff) shl 16)
                    k1 = k1 xor ((buffer.get(1).toLong() and 0xff) shl 8)
                    k1 = k1 xor ((buffer.get(0).toLong() and 0xff))
                }

                5 -> {
                    k1 = k1 xor ((buffer.get(4).toLong() and 0xff) shl 32)
                    k1 = k1 xor ((buffer.get(3).toLong() and 0xff) shl 24)
                    k1 = k1 xor ((buffer.get(2).toLong() and 0xff) shl 16)
                    k1 = k1 xor ((buffer.get(1).toLong() and 0xff) shl 8)
                    k1 = k1 xor ((buffer.get(0).toLong() and 0xff))
                }

                4 -> {
                    k1 = k1 xor ((buffer.get(3).toLong() and 0xff) shl 24)
                    k1 = k1 xor ((buffer.get(2).toLong() and 0xff) shl 16)
                    k1 = k1 xor ((buffer.get(1).toLong() and 0xff) shl 8)
                    k1 = k1 xor ((buffer.get(0).toLong() and 0xff))
                }

                3 -> {
                    k1 = k1 xor ((buffer.get(2).toLong() and 0xff) shl 16)
                    k1 = k1 xor ((buffer.get(1).toLong() and 0xff) shl 8)
                    k1 = k1 xor ((buffer.get(0).toLong() and 0xff))
                }

                2 -> {
                    k1 = k1 xor ((buffer.get(1).toLong() and 0xff) shl 8)
                    k1 = k1 xor ((buffer.get(0).toLong() and 0xff))
                }

                1 -> {
                    k1 = k1 xor ((buffer.get(0).toLong() and 0xff))
                }

                else -> throw AssertionError("Code should not reach here!")
            }

// mix functions for k1 and k2
            h1 = h1 xor (mixK1(k1))
            // With 8 or fewer tail bytes, k2 is 0 and mixK2(0) is 0, so h2 is unchanged here.
            h2 = h2 xor (mixK2(k2))
        }

// finalization
        h1 = h1 xor (length.toLong())
        // Xoring in the length separates inputs whose zero-padded tails match, such as one zero
        // byte and two zero bytes.
        h2 = h2 xor (length.toLong())

        // The second addition uses the already updated h1, so these two lines cannot be swapped;
        // the same pair runs again after finalMix.
        h1 += h2
        h2 += h1

// finalization
        h1 = finalMix(h1)
        h2 = finalMix(h2)

        h1 += h2
        h2 += h1

        return longArrayOf(h1, h2)
    }

    /**
     * Multiply, rotate left by 31, multiply; mixK2 has the same shape with the constants swapped
     * and a rotation of 33.
     */
    private fun mixK1(k1Prev: Long): Long {
        var k1 = k1Prev
        k1 *= constantK1
        k1 = k1.rotateLeft(31)
        k1 *= constantK2
        return k1
    }

    private fun mixK2(k2Prev: Long): Long {
        var k2 = k2Prev
        k2 *= constantK2
        k2 = k2.rotateLeft(33)
        k2 *= constantK1
        return k2
    }

    override fun hash(data: String) : String {
        // toByteArray encodes as UTF-8, and hash128 receives the count of those bytes.
        val bytes = data.toByteArray()
        // toHexString drops leading zeros, so the digest is at most 32 characters and not
        // fixed-width; for example, halves 255 and 16 give "ff10".
        return hash128(bytes, bytes.size)
            .fold(StringBuilder()) { acc, long -> acc.append(java.lang.Long.toHexString(long)) }
            .toString()
    }
}
