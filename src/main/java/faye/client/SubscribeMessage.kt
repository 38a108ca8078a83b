/*
 * Subscription request for one channel, created via builder(channel); its optional fields default
 * to a default-built OptionalFields unless replaced.
 */
package faye.client

class SubscribeMessage private constructor(
  val channel: String,
  val optionalFields: OptionalFields
) : BayeuxMessage() {

  class Builder(private val channel: String) {
    private var optionalFields: OptionalFields = OptionalFields.builder().build()

    /**
     * Replaces any earlier value, so the last call before build wins; returns the builder for
     * chaining.
     */
    fun setOptionalFields(bayeuxOptionalFields: OptionalFields): Builder {
      optionalFields = bayeuxOptionalFields
      return this
    }

    fun build(): SubscribeMessage {
      return SubscribeMessage(channel, optionalFields)
    }
  }

  companion object {
    @JvmStatic
    fun builder(channel: String): Builder {
      return Builder(channel)
    }
  }
}
