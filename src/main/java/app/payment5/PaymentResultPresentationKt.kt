/*
 * Joins description lines with newlines, e.g. ["a", "b"] becomes "a\nb".
 */
package app.payment5

fun PaymentResultPresentation.description(): String {
    return descriptions.joinToString(separator = "\n")
}
