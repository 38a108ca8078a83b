/*
 * Holds a redirect target as a URL and method, both required.
 */
package app.model3

data class RedirectPayloadEmbedded(
  val url: String,
  val method: String
)
