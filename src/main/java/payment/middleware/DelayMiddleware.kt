/*
 * Handles a Cancel result in three steps. bind loads location settings from the repository and
 * pushes them to the view as a SetMapStyle action. One second later it emits Back into the result
 * stream.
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
import java.util.concurrent.TimeUnit

class DelayMiddleware<S : PickAddressState>(
    private val repository: PlacesRepository
) : Middleware<S, PickAddressResult, PickAddressAction, PickAddressCommand> {
    override fun bind(
        states: Observable<S>,
        actions: Observable<PickAddressResult>,
        events: Consumer<PickAddressAction>,
        navigationCommands: Consumer<PickAddressCommand>
    ): Observable<PickAddressResult> {
        val queryEvents = actions.ofType(PickAddressResult.Cancel::class.java)
        // switchMap drops the pending settings load or delay of an earlier Cancel, so only the
        // most recent Cancel produces Back.
        return queryEvents.switchMap {
            repository.getLocationSettings()
                .doOnSuccess { events.accept(PickAddressAction.SetMapStyle(it)) }
                .toObservable()
                .switchMap {
                    // delay without an explicit scheduler runs on RxJava's computation scheduler,
                    // so Back is emitted from that thread about one second after the settings
                    // arrive.
                    Observable.just<PickAddressResult>(PickAddressResult.Back)
                        .delay(1, TimeUnit.SECONDS)
                }
        }
    }
}
