/*
 * Handshake message carrying the offered connection types plus separate optional fields for the
 * handshake and for the later connect, built only via its builder.
 */
package faye.client

class HandshakeOptions private constructor(
  val supportedConnectionTypes: List<String>,
  val handshakeOptionalFields: OptionalFields,
  val connectOptionalFields: OptionalFields
) : BayeuxMessage() {

  class Builder {
    /**
     * With no setters, every built instance holds an empty type list and default-built optional
     * fields.
     */
    private var supportedConnectionTypes: List<String> = listOf()
    private var handshakeOptionalFields = OptionalFields.builder().build()
    private var connectOptionalFields = OptionalFields.builder().build()

    fun build(): HandshakeOptions {
      return HandshakeOptions(
        supportedConnectionTypes,
        handshakeOptionalFields,
        connectOptionalFields
      )
    }
  }

  companion object {
    @JvmStatic
    fun builder(): Builder {
      return Builder()
    }
  }
}
