/*
 * Handles a Confirm result by fetching initial data, centring the map on its location through a
 * CenterMap action, and then emitting Event.OnSelected for that same location. OnSelected is the
 * result type RepositoryMiddleware's bind listens for.
 */
package payment.middleware

import address.PlacesRepository
import app.mvi.Middleware
import app.pickaddress.PickAddressAction
import app.pickaddress.PickAddressCommand
import app.pickaddress.PickAddressResult
import app.pickaddress.PickAddressState
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class LoadDataMiddleware<S : PickAddressState>(
    private val repository: PlacesRepository
) : Middleware<S, PickAddressResult, PickAddressAction, PickAddressCommand> {
    override fun bind(
        states: Observable<S>,
        actions: Observable<PickAddressResult>,
        events: Consumer<PickAddressAction>,
        navigationCommands: Consumer<PickAddressCommand>
    ): Observable<PickAddressResult> {
        val queryEvents = actions.ofType(PickAddressResult.Confirm::class.java)
        // A new Confirm cancels an unfinished getInitData through switchMap, so only the latest
        // request centres the map and emits.
        return queryEvents.switchMap {
            repository.getInitData()
                .doOnSuccess { events.accept(PickAddressAction.CenterMap(it.location)) }
                .toObservable()
                .switchMap {
                    // The single loaded item produces exactly one OnSelected, so this inner
                    // switchMap acts like a plain map.
                    Observable.just<PickAddressResult>(PickAddressResult.Event.OnSelected(it.location))
                }
        }
    }
}
