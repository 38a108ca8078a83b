package nearby.model

/** Where the nearby search stands; Searching and Stopping hold the id of the request in flight. */
sealed class DiscoverState {
    object Idle : DiscoverState()
    data class Searching(val requestId: String) : DiscoverState()
    object SearchSucceeded : DiscoverState()
    data class SearchFailed(val details: String?) : DiscoverState()
    data class Stopping(val requestId: String) : DiscoverState()
    data class StopFailed(val details: String?) : DiscoverState()

    /** Discovery is on: asked for, or running since it succeeded. */
    val isDiscovering: Boolean get() = this is Searching || this is SearchSucceeded
}
