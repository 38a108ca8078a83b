/*
 * Groups a base URL with paReq, md and termUrl strings, all required.
 */
package app.model3

data class AcsUrlEmbedded(
    val baseUrl: String,
    val paReq: String,
    val md: String,
    val termUrl: String
)
