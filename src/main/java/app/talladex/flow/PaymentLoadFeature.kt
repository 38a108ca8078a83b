/*
 * Loads the transfer details for the current direction and goal, and turns the outcome into
 * Loading, Success or Error events that go back into the screen's event stream. A trigger comes
 * from the repository's refresh stream or from a back-press action. It is paired with the newest
 * state so the request uses the current direction and goal id. switchMap drops a load that is
 * still running when a newer trigger arrives, so only the latest result reaches the state.
 */
package app.talladex.flow

import app.error.ErrorHandler
import talladex.TallaDexSource
import payment.goal.TallaDexEvent
import payment.goal.TallaDexState
import payment.goal.PaymentError
import payment.goal.PaymentNavigation
import app.mvi.Middleware
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom

internal class PaymentLoadFeature(
    private val tallaDexRepository: TallaDexSource,
    private val errorHandler: ErrorHandler
) : Middleware<TallaDexState, TallaDexEvent, PaymentError, PaymentNavigation> {

    /**
     * withLatestFrom ignores triggers that arrive before states has emitted once, so a refresh
     * fired before the first state loads nothing.
     */
    override fun bind(
        states: Observable<TallaDexState>,
        actions: Observable<TallaDexEvent>,
        events: Consumer<PaymentError>,
        navigationCommands: Consumer<PaymentNavigation>
    ): Observable<TallaDexEvent> {
        // Reloads on repository changes or on back press, using the latest state.
        return Observable.merge(
            tallaDexRepository.observeRefreshes(),
            actions.ofType(TallaDexEvent.OnBackPressed::class.java)
        )
            .withLatestFrom(states)
            .switchMap { (_, state) -> loadPaymentStream(state) }
    }


    /**
     * Emits Loading first, so the screen can show progress, and then the mapped repository result.
     */
    private fun loadPaymentStream(state: TallaDexState): Observable<TallaDexEvent> {
        return tallaDexRepository
            .getTransferDetails(state.direction, state.goalId)
            .map<TallaDexEvent> { TallaDexEvent.Result2.Success(it) }
            .onErrorReturn {
                // Errors become an event instead of ending the inner stream, so the outer
                // switchMap keeps listening for later refreshes and back presses.
                TallaDexEvent.Result2.Error(
                    error = errorHandler.handle(it)
                )
            }
            .toObservable()
            .startWith(TallaDexEvent.Result2.Loading)
    }


}
