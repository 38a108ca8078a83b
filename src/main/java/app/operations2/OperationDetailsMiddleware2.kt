/*
 * Fetches operation details each time the repository's observeDetails stream emits a location, and
 * reports progress as actions. The latest screen state supplies the operation id, fetchDetails
 * runs with that id and location, and a failure becomes both a NoteSavingResult event and an error
 * action.
 */
package app.operations2

import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import app.operations.ui.NavigationEffect
import app.operations.ui.NoteSavingResult
import app.operations.ui.OperationDetailsState
import app.operations.ui.OperationDetailsState.OperationParams as InitialParams
import app.operations.ui.ScreenEvent
import operationdetails.OperationDetailsRepository
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom

internal class OperationDetailsMiddleware2(
    private val operationDetailsRepository: OperationDetailsRepository,
    private val errorHandler: ErrorHandler
) : LoggingMiddleware<OperationDetailsState, ScreenEvent, NoteSavingResult, NavigationEffect>() {

    override fun bind(
        states: Observable<OperationDetailsState>,
        actions: Observable<ScreenEvent>,
        events: Consumer<NoteSavingResult>,
        navigationCommands: Consumer<NavigationEffect>
    ): Observable<ScreenEvent> {
        // withLatestFrom drops any observeDetails items that arrive before states has emitted
        // once, and pairs later ones with the newest state.
        val observer = operationDetailsRepository.observeDetails().withLatestFrom(states)
        return observer
            .switchMap { (location, state) ->
                val operationId = when (val params = state.initialParams) {
                    is InitialParams.CardOperationParams -> null
                    is InitialParams.WalletOperationParams -> params.operationId
                    is InitialParams.GoalOperationParams -> params.operationId
                    is InitialParams.TransactionsOperationParams -> params.operationId
                }
                // Card params give no id, so nothing is fetched for them; because switchMap
                // disposes the previous inner stream, a newer location also cancels a fetch still
                // running.
                if (operationId != null) {
                    // With a wallet id, the emitted sequence is LocationNoteSavingStarted, then
                    // OnForceRefresh once fetchDetails finishes, or LocationNoteSavingError if it
                    // fails.
                    operationDetailsRepository.fetchDetails(operationId, location)
                        .andThen(Observable.just<ScreenEvent>(ScreenEvent.OnForceRefresh))
                        .doOnError { error ->
                            val message = errorHandler.handle(error)
                            // The handler's message reaches the UI through the events consumer
                            // before onErrorReturn swallows the error, so the outer stream keeps
                            // running.
                            events.accept(NoteSavingResult.SavingError(message))
                        }
                        .onErrorReturn { ScreenEvent.LocationNoteSavingError }
                        .startWith(ScreenEvent.LocationNoteSavingStarted)
                } else {
                    Observable.never<ScreenEvent>()
                }
            }
    }

}
