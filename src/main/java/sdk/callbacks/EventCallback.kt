package sdk.callbacks

/**
 * This is a single-method interface, so callers can pass a lambda that receives each SNSEvent.
 */
internal fun interface EventCallback {

    fun onEvent(event: SNSEvent)
}
