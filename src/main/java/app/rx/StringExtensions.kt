/*
 * Removes every non-digit character, so "a1-2" becomes "12".
 */
package app.rx

fun String.filterDigits(): String {
    return this.replace(Regex("[\\D]"), "")
}
