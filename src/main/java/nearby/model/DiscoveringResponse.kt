/*
 * Each response carries the id of the request it answers, a success flag and optional details;
 * both subclasses hold the same three fields and differ only by type, so a `when` over them tells
 * which request was answered.
 */
package nearby.model

/** The nearby service's answer to the request with this id. */
sealed class DiscoveringResponse(
    open val requestId: String,
    open val isSuccessful: Boolean,
    open val details: String?,
) {
    data class SearchResult(
        override val requestId: String,
        override val isSuccessful: Boolean,
        override val details: String?,
    ) : DiscoveringResponse(requestId, isSuccessful, details)

    data class StopResult(
        override val requestId: String,
        override val isSuccessful: Boolean,
        override val details: String?,
    ) : DiscoveringResponse(requestId, isSuccessful, details)
}
