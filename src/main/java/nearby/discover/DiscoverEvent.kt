/*
 * Defines the actions the discovery store can receive: discovery state and response updates, user
 * ads found, lost, lost some time ago or changing distance, a click on a found ad, and three
 * commands without data. Each subclass is an Action, so it can be passed to a reducer.
 */
package nearby.discover

import app.mvi.Action
import nearby.ads.NearbyUserAd
import nearby.model.DiscoverState
import nearby.model.DiscoveringResponse
import nearby.model.FoundUserAd

sealed class DiscoverEvent : Action {

    data class DiscoverStateReceived(
        val state: DiscoverState,
    ) : DiscoverEvent()

    data class OnDiscoveringResponse(
        val response: DiscoveringResponse,
    ) : DiscoverEvent()

    data class OnUserAdFound(
        val ad: NearbyUserAd,
    ) : DiscoverEvent()

    data class OnUserAdLost(
        val ad: NearbyUserAd,
    ) : DiscoverEvent()

    data class UserAdLostTimeAgo(
        val ad: NearbyUserAd,
    ) : DiscoverEvent()

    data class OnUserAdDistanceChange(
        val ad: NearbyUserAd,
        val distance: Double,
    ) : DiscoverEvent()

    data class OnFoundUserAdClick(
        val ad: FoundUserAd,
    ) : DiscoverEvent()

    object StartOver : DiscoverEvent()

    object StartDiscovering : DiscoverEvent()

    object Cleared : DiscoverEvent()
}
