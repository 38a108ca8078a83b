/*
 * Unsubscribe message; reading channel or optionalFields before assignment throws
 * UninitializedPropertyAccessException.
 */
package faye.client

class UnsubscribeMessage : BayeuxMessage() {
  companion object {}
  lateinit var channel: String
    private set
  lateinit var optionalFields: OptionalFields
    private set
}
