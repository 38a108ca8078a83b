/*
 * Turns each Event.OnSelected result into a place lookup. bind takes the result's latLon, asks the
 * repository for the place there, and emits Event.Success with it. If the lookup fails, it emits
 * Event.Error carrying what ErrorHandler.handle returns.
 */
package payment.middleware

import address.PlacesRepository
import app.error.ErrorHandler
import app.mvi.Middleware
import app.pickaddress.PickAddressAction
import app.pickaddress.PickAddressCommand
import app.pickaddress.PickAddressResult
import app.pickaddress.PickAddressState
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class RepositoryMiddleware<S : PickAddressState>(
    private val repository: PlacesRepository,
    private val appErrorHandler: ErrorHandler
) : Middleware<S, PickAddressResult, PickAddressAction, PickAddressCommand> {
    override fun bind(
        states: Observable<S>,
        actions: Observable<PickAddressResult>,
        events: Consumer<PickAddressAction>,
        navigationCommands: Consumer<PickAddressCommand>
    ): Observable<PickAddressResult> {
        val queryEvents = actions.ofType(PickAddressResult.Event.OnSelected::class.java)
        return queryEvents.map { it.latLon }
            .flatMap {
                // onErrorReturn sits on each inner lookup, so a failed lookup becomes one Error
                // result instead of terminating the whole returned stream.
                repository.getPlaceByLocation(it)
                    .map<PickAddressResult> { PickAddressResult.Event.Success(it) }
                    .toObservable()
                    .onErrorReturn { PickAddressResult.Event.Error(appErrorHandler.handle(it)) }
            }
    }
}
