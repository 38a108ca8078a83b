package nearby.model

/** A request to the nearby service, sent under a fresh id that its response carries back. */
sealed class DiscoveringRequest(open val requestId: String) {
    data class RequestId(override val requestId: String) : DiscoveringRequest(requestId)
}
