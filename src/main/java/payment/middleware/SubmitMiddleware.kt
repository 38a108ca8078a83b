/*
 * Submits the selected location when a Close result arrives. bind pairs each Close with the latest
 * state and saves that state's selectedLocation through the repository. On success it sends
 * Dismiss as a navigation command; on failure it sends an Error action to the view. The returned
 * stream only completes and never emits results.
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
import io.reactivex.rxkotlin.withLatestFrom

class SubmitMiddleware<S : PickAddressState>(
    private val repository: PlacesRepository,
    private val appErrorHandler: ErrorHandler
) : Middleware<S, PickAddressResult, PickAddressAction, PickAddressCommand> {

    override fun bind(
        states: Observable<S>,
        actions: Observable<PickAddressResult>,
        events: Consumer<PickAddressAction>,
        navigationCommands: Consumer<PickAddressCommand>
    ): Observable<PickAddressResult> {
        // withLatestFrom drops any Close that arrives before states has emitted at least once,
        // because there is no state to pair it with yet.
        val queryEvents = actions.ofType(PickAddressResult.Close::class.java)
            .withLatestFrom(states)

        // A Close with no selected location passes the filter's null check as false, so nothing is
        // saved or dismissed.
        return queryEvents
            .filter { (_, state) -> state.selectedLocation != null }
            .flatMap { (_, state) ->
                repository.saveSelectedLocation(state.selectedLocation!!)
                    .doOnComplete { navigationCommands.accept(PickAddressCommand.Dismiss) }
                    .onErrorComplete {
                        // Failures go to the view as an Error action built by ErrorHandler instead
                        // of reaching the returned stream. In that case Dismiss is not sent, since
                        // doOnComplete only runs on success.
                        events.accept(PickAddressAction.Error(appErrorHandler.handle(it)))
                        // Returning true makes onErrorComplete swallow every error, so one failed
                        // save leaves later Close results still handled.
                        true
                    }
                    .andThen(Observable.empty<PickAddressResult>())
            }
    }
}
