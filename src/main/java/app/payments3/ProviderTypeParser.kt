/*
 * Exact-name lookup into Status2; null or unmatched input yields UNKNOWN.
 */
package app.payments3

fun parseStatus(typeString: String?) = PasswordResetStatus.Status2.values().find {
    it.name == typeString
} ?: PasswordResetStatus.Status2.UNKNOWN
