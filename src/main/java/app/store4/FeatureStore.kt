/*
 * Builds the nearby-search MviStore from schedulers, the reducer, four epics passed as middleware,
 * and an initial state.
 */
package app.store4

import app.mvi.MviStore
import epics.IdGenerationEpic
import epics.NavigationEpic
import epics.RequestEpic
import epics.TimeoutEpic
import nearby.discover.DiscoverEvent
import nearby.discover.NearbyDiscoveringRequest
import nearby.discover.NearbySearchState
import nearby.discover.WithdrawalNavigation
import schedulers.SchedulersProvider

/**
 * The middleware set keeps the listed order because Kotlin's toSet preserves iteration order;
 * equal middleware instances would collapse into one entry.
 */
internal class FeatureStore(
    schedulers: SchedulersProvider,

    initMiddleware: IdGenerationEpic,
    discoverMiddleware: RequestEpic,
    clickMiddleware: NavigationEpic,
    delayUserLostMiddleware: TimeoutEpic,

    reducer: StateReducer,

    initialState: NearbySearchState
) : app.mvi.MviStore<NearbySearchState, DiscoverEvent, NearbyDiscoveringRequest, WithdrawalNavigation>(
    schedulers,
    reducer,
    sequenceOf(
        initMiddleware,
        discoverMiddleware,
        clickMiddleware,
        delayUserLostMiddleware
    ).toSet(),
    initialState
)
