/*
 * Wraps the string that PhoneFormatter.formatPhone returns.
 */
package phone2

data class PhoneFormatResult(
    val formattedPhone: String
)
