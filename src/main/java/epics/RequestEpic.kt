/*
 * Reconciles discovering responses and StartOver actions with the current search state, and
 * returns the resulting state actions merged into one stream. A search result only counts while
 * Searching and a stop result only while Stopping, and it becomes a success, failure or idle
 * state. StartOver issues a new request id and goes back to Searching when a search is failed,
 * running or succeeded, and otherwise resets to Idle. Every branch reads states through
 * withLatestFrom, so actions arriving before the first state are dropped.
 */
package epics

import app.mvi.Middleware
import nearby.model.DiscoverState
import nearby.model.DiscoveringRequest
import nearby.model.DiscoveringResponse
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom
import nearby.discover.DiscoverEvent
import nearby.discover.NearbyDiscoveringRequest
import nearby.discover.NearbySearchState
import nearby.discover.WithdrawalNavigation
import java.util.UUID

internal class RequestEpic : Middleware<NearbySearchState, DiscoverEvent, NearbyDiscoveringRequest, WithdrawalNavigation> {
    /**
     * The two StartOver streams filter the same discoverState with conditions that are exact
     * complements of each other, so each one sees only the cases the other rejects.
     */
    override fun bind(
        states: Observable<NearbySearchState>,
        actions: Observable<DiscoverEvent>,
        events: Consumer<NearbyDiscoveringRequest>,
        navigationCommands: Consumer<WithdrawalNavigation>
    ): Observable<DiscoverEvent> = Observable
        .mergeArray(
            actions
                .ofType(DiscoverEvent.OnDiscoveringResponse::class.java)
                .map(DiscoverEvent.OnDiscoveringResponse::response)
                .withLatestFrom(states)
                .map { (response, state) -> Pair(response, state.discoverState) }
                .flatMapMaybe { (response, appState) ->
                    // A response is only applied while the state still waits for that request id
                    when {
                        // Example: with state Searching("a"), a SearchResult for "b" yields
                        // nothing, while a later result for "a" with isSuccessful true yields
                        // SearchSucceeded.
                        response is DiscoveringResponse.SearchResult && appState is DiscoverState.Searching ->
                            if (response.requestId != appState.requestId) {
                                Maybe.empty()
                            } else if (response.isSuccessful) {
                                Maybe.just(DiscoverEvent.DiscoverStateReceived(DiscoverState.SearchSucceeded))
                            } else {
                                // The response's failure details are carried into SearchFailed
                                // unchanged.
                                Maybe.just(DiscoverEvent.DiscoverStateReceived(DiscoverState.SearchFailed(response.details)))
                            }
                        // Stopping mirrors the search branch: a matching successful stop returns
                        // to Idle, and a failed one keeps its details in StopFailed.
                        response is DiscoveringResponse.StopResult && appState is DiscoverState.Stopping ->
                            if (response.requestId != appState.requestId) {
                                Maybe.empty()
                            } else if (response.isSuccessful) {
                                Maybe.just(DiscoverEvent.DiscoverStateReceived(DiscoverState.Idle))
                            } else {
                                Maybe.just(DiscoverEvent.DiscoverStateReceived(DiscoverState.StopFailed(response.details)))
                            }
                        else -> Maybe.empty()
                    }
                },
            Observable.merge(
                actions
                    .ofType(DiscoverEvent.StartOver::class.java)
                    .withLatestFrom(states)
                    .map { (_, appState) -> appState.discoverState }
                    .filter { it is DiscoverState.SearchFailed || it is DiscoverState.Searching || it is DiscoverState.SearchSucceeded }
                    .map {
                        // The new id is sent to events before Searching with that id is emitted,
                        // so the response to this restart can match the state.
                        DiscoveringRequest
                            .RequestId(UUID.randomUUID().toString())
                            .apply { events.accept(NearbyDiscoveringRequest.NearbyDiscoveringRequestReceived(this)) }
                    }
                    .map { DiscoverEvent.DiscoverStateReceived(DiscoverState.Searching(it.requestId)) },
                actions
                    .ofType(DiscoverEvent.StartOver::class.java)
                    .withLatestFrom(states)
                    .map { (_, appState) -> appState.discoverState }
                    .filter { it !is DiscoverState.SearchFailed && it !is DiscoverState.Searching && it !is DiscoverState.SearchSucceeded }
                    .map { DiscoverEvent.DiscoverStateReceived(DiscoverState.Idle) }
            )
        )
}
