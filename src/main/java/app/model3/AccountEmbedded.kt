/*
 * Holds an account's number and name, either of which may be null.
 */
package app.model3

data class AccountEmbedded(
    val number: String?,
    val name: String?
)
