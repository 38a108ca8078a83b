/*
 * Holds three required strings: a type, a description and a default.
 */
package app.model3

data class ConsentTextPsuEmbedded(
    val type: String,
    val description: String,
    val default: String
)
