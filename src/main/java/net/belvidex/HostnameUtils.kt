package net.belvidex

import java.net.IDN
import java.net.InetAddress
import java.util.Locale
import okhttp3.internal.parseHexDigit
import okio.Buffer

/**
 * Rejects control characters, DEL, anything outside ASCII and URL delimiters.
 */
private fun containsIllegalChars(input: String): Boolean {
    for (pos in input.indices) {
        val c = input[pos]
        if (c <= '\u001f' || c >= '\u007f') {
            return true
        }
        if (" #%/:?@[\\]".indexOf(c) != -1) {
            return true
        }
    }
    return false
}

/**
 * Writes exactly four bytes at addressOffset. Succeeds only when four dotted decimal groups end
 * exactly at limit.
 */
private fun parseIpv4Into(
        input: String,
        pos0: Int,
        limit: Int,
        address: ByteArray,
        addressOffset: Int
): Boolean {
    var pos = pos0
    var b = addressOffset

    while (true) {
        if (pos >= limit) {
            return b == addressOffset + 4
        }

        if (b == address.size) {
            return false // Too many groups.
        }

        if (b != addressOffset) {
            if (input[pos] != '.') {
                return false // Wrong separator.
            }
            pos++
        }

        var value = 0
        var groupOffset = pos
        while (groupOffset < limit) {
            val c = input[groupOffset]
            if (c < '0' || c > '9') break
            // "0" is allowed but "01" is not.
            if (value == 0 && pos != groupOffset) return false // Reject unneeded leading '0'.
            value = value * 10 + (c - '0')
            if (value > 255) return false // Value out of range.
            groupOffset++
        }
        val groupLength = groupOffset - pos
        if (groupLength == 0) {
            return false // No digits.
        }
        address[b++] = value.toByte() // 0-255.
        pos = groupOffset
    }
}

private fun parseIpv6(
        input: String,
        pos0: Int,
        limit: Int
): InetAddress? {
    var pos = pos0
    val address = ByteArray(16)
    var b = 0
    var compress = -1
    var groupOffset = -1

    while (true) {
        if (pos < limit) {
            if (b == address.size) {
                return null // Too many groups.
            }

            // Read a delimiter.
            if (pos + 2 <= limit && input.startsWith("::", pos)) {
                // Compression "::" delimiter, which is anywhere in the input, including its
                // prefix.
                if (compress != -1) {
                    return null // Multiple "::" delimiters.
                }
                pos += 2
                // "::" reserves one zero group now. The rest are inserted after parsing by
                // shifting the later groups right.
                b += 2
                compress = b
                // A trailing "::" means all remaining groups are zero, as in "1::".
                if (pos == limit) {
                    break
                }
            } else if (b != 0) {
                // Group separator ":" delimiter.
                if (input.startsWith(":", pos)) {
                    pos++
                } else if (input.startsWith(".", pos)) {
                    // If we see a '.', rewind to the beginning of the previous group and parse
                    // as IPv4.
                    if (!parseIpv4Into(input, groupOffset, limit, address, b - 2)) {
                        return null
                    }
                    b += 2 // 2 bytes written by ipv4.
                    break
                } else {
                    return null // Wrong delimiter.
                }
            }

            // Read a group, one to four hex digits.
            groupOffset = pos
            var value = 0
            while (pos < limit) {
                val hexDigit = input[pos].parseHexDigit()
                if (hexDigit == -1) break
                // Extra digits may overflow 16 bits here, but a group longer than four digits is
                // rejected below.
                value = (value shl 4) + hexDigit
                pos++
            }
            val groupLength = pos - groupOffset
            if (groupLength == 0 || groupLength > 4) {
                return null // Group is the wrong size.
            }

            // We've successfully read a group. Assign its value to our byte array.
            address[b++] = (value ushr 8 and 0xff).toByte()
            address[b++] = (value and 0xff).toByte()
        } else {
            break
        }
    }

    // All done. If compression happened, we need to move bytes to the right place in the
    // address. Here's a sample:
    //
    //      input: "1111:2222:3333::7777:8888"
    //     before: { 11, 11, 22, 22, 33, 33, 00, 00, 77, 77, 88, 88, 00, 00, 00, 00}
    //   compress: 8
    //          b: 12
    //      after: { 11, 11, 22, 22, 33, 33, 00, 00, 00, 00, 00, 00, 77, 77, 88, 88}
    //
    if (b != address.size) {
        if (compress == -1) {
            return null // Address didn't have compression or enough groups.
        }
        // With compress 8 and b 12, four bytes move to offset 12 and bytes 8 to 11 are zeroed.
        System.arraycopy(address, compress, address, address.size - (b - compress), b - compress)
        address.fill(0, compress, compress + (address.size - b))
    }

    // For an IPv4-mapped address this returns a 4-byte Inet4Address, which toCanonicalHost
    // handles.
    return InetAddress.getByAddress(address)
}

private fun formatIpv6(address: ByteArray): String {
    // Go through the address looking for the longest run of 0s. Each group is 2-bytes.
    var longestRunOffset = -1
    var longestRunLength = 0
    run {
        var i = 0
        while (i < address.size) {
            var currentRunOffset = i
            // Assumes a 16-byte address.
            while (currentRunOffset < 16 && address[currentRunOffset] == 0.toByte() && address[currentRunOffset + 1] == 0.toByte()) {
                currentRunOffset += 2
            }

            // Compare the current run of zeroes to the best run we've found so far. Ignore runs of
            // a single group.
            val currentRunLength = currentRunOffset - i
            // Strict ">" keeps the earliest of equally long runs. Single zero groups are never
            // compressed.
            if (currentRunLength > longestRunLength && currentRunLength >= 4) {
                longestRunOffset = i
                longestRunLength = currentRunLength
            }
            // Skips the non-zero group that ended the run.
            i = currentRunOffset + 2
        }
    }

    // Emit each 2-byte group in hex, separated by ':'. The longest run of zeroes is "::".
    val result = Buffer()
    var i = 0
    while (i < address.size) {
        if (i == longestRunOffset) {
            result.writeByte(':'.toInt())
            i += longestRunLength // Skip the zeroes.
            // A run reaching the end needs a second colon, as in "1::". A leading run gets its
            // second colon from the next group.
            if (i == 16) result.writeByte(':'.toInt())
        } else {
            if (i > 0) result.writeByte(':'.toInt())
            val group = (address[i].toInt() and 0xff shl 8) or (address[i + 1].toInt() and 0xff)
            // Written in hex without leading zeros: 0x0db8 becomes "db8".
            result.writeHexadecimalUnsignedLong(group.toLong())
            i += 2
        }
    }
    return result.readUtf8()
}

/**
 * Returns the canonical form of this host: a formatted IP address or a lowercase ASCII host
 * name, or null if it is not valid.
 */
fun String.toCanonicalHost(): String? {
    // If the host contains a colon, it must be an IPv6 address.
    if (contains(":")) {
        val inetAddress = when {
            startsWith("[") && endsWith("]") -> {
                // The brackets are excluded from the parsed range.
                parseIpv6(this, 1, length - 1)
            }

            else -> {
                parseIpv6(this, 0, length)
            }
        } ?: return null
        val address = inetAddress.address
        if (address.size == 16) {
            return formatIpv6(address)
        }
        if (address.size == 4) {
            return inetAddress.hostAddress // An IPv4-mapped IPv6 address.
        }
        // getByAddress yields only 4 or 16 bytes.
        throw AssertionError("Invalid IPv6 address: '$this'")
    }

    // Not an IPv6 address: convert it to lowercase ASCII.
    try {
        // Locale.US keeps lowercasing independent of the device locale. IDN.toASCII throws
        // IllegalArgumentException for labels it can't convert.
        val result = IDN.toASCII(this).lowercase(Locale.US)
        if (result.isEmpty()) {
            return null
        }

        // Confirm that the IDN ToASCII() conversion didn't introduce any new special characters
        // that are otherwise forbidden in hostnames.
        return when {
            containsIllegalChars(result) -> null
            else -> result
        }
    } catch (_: IllegalArgumentException) {
        return null
    }
}
