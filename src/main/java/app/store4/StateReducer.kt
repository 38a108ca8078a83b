/*
 * Folds DiscoverEvent values into NearbySearchState, tracking the discovery state and the found
 * ads. The ad collection is treated as keyed by ad: each update maps entries by ad, changes one
 * key and takes the values back as a set, leaving at most one entry per ad. Six event types return
 * the state unchanged, including OnUserAdLost; only UserAdLostTimeAgo removes an ad.
 */
package app.store4

import app.mvi.Reducer
import nearby.model.DiscoverState
import nearby.model.FoundUserAd
import nearby.discover.DiscoverEvent
import nearby.discover.NearbySearchState

internal class StateReducer(
) : app.mvi.Reducer<NearbySearchState, DiscoverEvent> {

    override fun reduce(action: DiscoverEvent, state: NearbySearchState): NearbySearchState =

        when (action) {

            is DiscoverEvent.DiscoverStateReceived -> reduceSelect(state, action)

            is DiscoverEvent.StartOver, is DiscoverEvent.StartDiscovering,
            is DiscoverEvent.OnDiscoveringResponse,
            is DiscoverEvent.Cleared,
            is DiscoverEvent.OnFoundUserAdClick,
            is DiscoverEvent.OnUserAdLost -> state

            is DiscoverEvent.OnUserAdFound -> reduceAddZeroItem(state, action)

            is DiscoverEvent.UserAdLostTimeAgo -> reduceRemove(state, action)

            is DiscoverEvent.OnUserAdDistanceChange -> reduceUpsert(state, action)
        }

    /**
     * Idle clears the found ads; for any other state, the else branch yields null and the elvis
     * keeps the current set.
     */
    private fun reduceSelect(
        state: NearbySearchState,
        action: DiscoverEvent.DiscoverStateReceived
    ): NearbySearchState {
        return state.copy(
            discoverState = action.state,
            foundUserAds = when (action.state) {
                is DiscoverState.Idle -> setOf()
                else -> null
            } ?: state.foundUserAds
        )
    }

    /**
     * An ad that is not in the set leaves its contents as they were.
     */
    private fun reduceRemove(
        state: NearbySearchState,
        action: DiscoverEvent.UserAdLostTimeAgo
    ): NearbySearchState =
        state.copy(
            foundUserAds = state.foundUserAds
                .map { it.ad to it }
                .toMap()
                .toMutableMap()
                .apply { remove(action.ad) }.values.toSet()
        )

    /**
     * Inserts the ad if it is absent, and otherwise replaces its distance.
     */
    private fun reduceUpsert(
        state: NearbySearchState,
        action: DiscoverEvent.OnUserAdDistanceChange
    ): NearbySearchState =
        state.copy(
            foundUserAds = state.foundUserAds
                .map { it.ad to it }
                .toMap()
                .toMutableMap()
                .apply { this[action.ad] = FoundUserAd(action.ad, action.distance) }.values.toSet()
        )

    /**
     * Overwrites any existing entry for the same ad, so a repeated OnUserAdFound replaces its
     * distance with whatever FoundUserAd(action.ad) sets.
     */
    private fun reduceAddZeroItem(
        state: NearbySearchState,
        action: DiscoverEvent.OnUserAdFound
    ): NearbySearchState =
        state.copy(
            foundUserAds = state.foundUserAds
                .map { it.ad to it }
                .toMap()
                .toMutableMap()
                .apply { this[action.ad] = FoundUserAd(action.ad) }.values.toSet()
        )

}
