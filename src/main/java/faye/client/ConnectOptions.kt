/*
 * Bayeux connect message created only through its builder, which passes default-built optional
 * fields because it exposes no setter.
 */
package faye.client

class ConnectOptions private constructor(
  val optionalFields: OptionalFields
) : BayeuxMessage() {

  class Builder {
    private var optionalFields = OptionalFields.builder().build()

    fun build(): ConnectOptions {
      return ConnectOptions(optionalFields)
    }
  }

  companion object {
    @JvmStatic
    fun builder(): Builder {
      return Builder()
    }
  }
}
