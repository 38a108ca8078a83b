/*
 * A provider is valid only when code and name both contain non-whitespace text. The logo is not
 * checked.
 */
package app.provider2

fun MobileServiceProvider.isValid(): Boolean {
    return code.isNotBlank() && name.isNotBlank()
}
