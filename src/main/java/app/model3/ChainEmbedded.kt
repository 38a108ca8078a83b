/*
 * Pairs a link id with a position, and both fields are nullable.
 */
package app.model3

data class ChainEmbedded(
    val linkId: String?,
    val position: Int?
)
