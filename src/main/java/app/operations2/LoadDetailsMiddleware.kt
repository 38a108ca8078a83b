/*
 * Turns each emission of the repository's loadDetails stream into a ScreenEvent.OnForceRefresh
 * action, ignoring the incoming states and actions.
 */
package app.operations2

import app.mvi.LoggingMiddleware
import app.operations.ui.NavigationEffect
import app.operations.ui.NoteSavingResult
import app.operations.ui.OperationDetailsState
import app.operations.ui.ScreenEvent
import operationdetails.OperationDetailsRepository
import io.reactivex.Observable
import io.reactivex.functions.Consumer

internal class LoadDetailsMiddleware(
    private val operationDetailsRepository: OperationDetailsRepository
) : LoggingMiddleware<OperationDetailsState, ScreenEvent, NoteSavingResult, NavigationEffect>() {

    override fun bind(
        states: Observable<OperationDetailsState>,
        actions: Observable<ScreenEvent>,
        events: Consumer<NoteSavingResult>,
        navigationCommands: Consumer<NavigationEffect>
    ): Observable<ScreenEvent> {
        // switchMap over a one-item just acts like a map here, so each upstream item yields one
        // refresh action; errors from loadDetails are passed on unhandled.
        return operationDetailsRepository.loadDetails().switchMap {
            Observable.just(ScreenEvent.OnForceRefresh as ScreenEvent)
        }
    }

}
