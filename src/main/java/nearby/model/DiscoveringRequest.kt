package nearby.model

/** A request to the nearby service, sent under a fresh id that its response carries back. */
sealed class DiscoveringRequest(open val requestId: String) {
    val id: String get() = requestId
    data class RequestId(override val requestId: String) : DiscoveringRequest(requestId)
    /** Stops discovering (the counterpart of RequestId, which starts it). */
    data class Disable(override val requestId: String) : DiscoveringRequest(requestId)
}
