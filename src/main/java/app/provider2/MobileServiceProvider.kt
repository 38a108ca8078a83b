/*
 * Value holder for a provider's code, name and logo. Equality and copy come from the data class.
 */
package app.provider2

data class MobileServiceProvider(
    val code: String = "",
    val name: String = "",
    val logo: String = ""
)
