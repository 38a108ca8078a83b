package binary

import okio.Buffer
import java.io.EOFException

/**
 * Returns true when the first code points of this buffer contain no control characters
 * other than whitespace, i.e. the content probably is text.
 */
fun Buffer.isProbablyText(): Boolean {
    return try {
        val prefix = Buffer()
        // 64 bytes covers 16 code points of up to 4 bytes each.
        val byteCount = size.coerceAtMost(64)
        copyTo(prefix, 0, byteCount)
        for (i in 0 until 16) {
            if (prefix.exhausted()) {
                // Fewer than 16 code points, all acceptable, still counts as text.
                return true
            }
            val codePoint = prefix.readUtf8CodePoint()
            // Tabs and newlines pass; any other control character means binary.
            if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                return false
            }
        }
        true
    } catch (e: EOFException) {
        false // Truncated UTF-8 sequence.
    }
}
