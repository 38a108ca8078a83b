/*
 * Builds a masking pattern keyed by the receiver string, matched case-insensitively and per line.
 */
package logging

import java.util.regex.Pattern

fun String.createMaskingPattern(pattern: String): LoggingManager.MaskingPattern {
    return LoggingManager.MaskingPattern(this, Pattern.compile(pattern, Pattern.CASE_INSENSITIVE or Pattern.MULTILINE))
}
