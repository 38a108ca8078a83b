/*
 * Holds a redirect type and its payload, stored in payload_-prefixed columns.
 */
package app.model3

import androidx.room.Embedded

data class RedirectDataEmbedded(
  val type: String,
  @Embedded(prefix = "payload_") val payload: RedirectPayloadEmbedded
)
