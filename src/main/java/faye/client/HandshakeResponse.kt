/*
 * Handshake reply; its lateinit fields throw UninitializedPropertyAccessException if read before
 * being set.
 */
package faye.client

class HandshakeResponse : BayeuxMessage() {
  companion object {}
  lateinit var clientId: String
    private set
  lateinit var version: String
    private set
  lateinit var optionalFields: OptionalFields
    private set
}
