/*
 * Turns each StartDiscovering action into a fresh random request id, hands that id to the events
 * consumer as a discovering request, then emits a DiscoverStateReceived action that moves the
 * state to Searching with the same id.
 */
package epics

import app.mvi.Middleware
import nearby.model.DiscoverState
import nearby.model.DiscoveringRequest
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import nearby.discover.DiscoverEvent
import nearby.discover.NearbyDiscoveringRequest
import nearby.discover.NearbySearchState
import nearby.discover.WithdrawalNavigation
import java.util.UUID

internal class IdGenerationEpic : Middleware<NearbySearchState, DiscoverEvent, NearbyDiscoveringRequest, WithdrawalNavigation> {
    override fun bind(
        states: Observable<NearbySearchState>,
        actions: Observable<DiscoverEvent>,
        events: Consumer<NearbyDiscoveringRequest>,
        navigationCommands: Consumer<WithdrawalNavigation>
    ): Observable<DiscoverEvent> = actions
        .ofType(DiscoverEvent.StartDiscovering::class.java)
        .map {
            // The request is sent as a side effect inside map, so it always goes out before the
            // Searching state that names its id is emitted.
            DiscoveringRequest
                .RequestId(UUID.randomUUID().toString())
                .apply { events.accept(NearbyDiscoveringRequest.NearbyDiscoveringRequestReceived(this)) }
        }
        .map { DiscoverEvent.DiscoverStateReceived(DiscoverState.Searching(it.requestId)) }
}
