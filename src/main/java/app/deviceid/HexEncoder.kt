/*
 * Turns bytes into lowercase two-digit hex, e.g. {0x0a, 0xff} gives "0aff", and holds a shared
 * timeout.
 */
package app.deviceid

object HexEncoder {

    val timeoutMillis: Long = 3000L

    fun toHex(bs: ByteArray): String {
        return encode(bs)
    }

    private fun encode(bs: ByteArray): String = bs.joinToString(separator = "") { "%02x".format(it) }
}
