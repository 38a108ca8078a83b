/*
 * Immutable value class that pairs a title string with a description string.
 */
package app.payment5

data class EvriFenLocalizations(
    val title: String,
    val description: String
)
