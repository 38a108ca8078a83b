/*
 * Reloads the transfer payment items when a back, refresh or retry action arrives, and reports
 * progress as result actions. Each trigger is joined with the latest state and then debounced. A
 * newer trigger replaces any load still running, so only the most recent request can deliver
 * Loading followed by Succeed or Failed.
 */
package transfers.effects

import app.payments3.Currency2 as Currency
import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import app.transfers.state.TransfersAction
import app.transfers.state.TransfersNavigation
import app.transfers.state.TransfersState
import com.zallavo.domain.pojo.TransferListItem
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom
import java.util.concurrent.TimeUnit
import transfers.PaymentOptions

class TransfersLoadEffect(
    private val transfersRepository: PaymentOptions,
    private val appErrorHandler: ErrorHandler,
) : LoggingMiddleware<TransfersState, TransfersAction, app.mvi.Event, TransfersNavigation>() {

    override fun bind(
        states: Observable<TransfersState>,
        actions: Observable<TransfersAction>,
        events: Consumer<app.mvi.Event>,
        navigationCommands: Consumer<TransfersNavigation>
    ): Observable<TransfersAction> {
        val trigger = Observable.merge<TransfersAction>(
            actions.ofType(TransfersAction.OnBackClick::class.java),
            actions.ofType(TransfersAction.OnRefresh::class.java),
            actions.ofType(TransfersAction.OnRetryClick::class.java)
        )

        // After withLatestFrom, the 100 ms debounce keeps only the last trigger of a burst. For
        // example, refresh at 0 ms and back at 60 ms give a single load at 160 ms. Because
        // switchMap disposes the previous inner stream, a debounced retry still stops any load in
        // progress.
        return trigger.withLatestFrom(states)
            .debounce(100, TimeUnit.MILLISECONDS)
            .switchMap { (action, state) ->
                // Retry emits nothing; the other triggers reload the list, starting with a loading state
                if(action is TransfersAction.OnRetryClick) Observable.never<TransfersAction>()
                else transfersRepository.loadPaymentItems(
                    state.sourceAccount?.currency ?: Currency.StandardCurrency.EuroCurrency,
                    state.isTransfersTab
                ).map(this::toLoadedAction)
                    .onErrorReturn(this::toErrorAction)
                    .toObservable()
                    .startWith(TransfersAction.Result2.Loading)
            }
    }

    private fun toLoadedAction(
        list: List<TransferListItem>
    ): TransfersAction = TransfersAction.Result2.Succeed(list)

    /**
     * The error handler's result is wrapped in Failed inside the inner Single, so a failed load
     * ends only that inner stream and later triggers still work.
     */
    private fun toErrorAction(error: Throwable): TransfersAction =
        TransfersAction.Result2.Failed(appErrorHandler.handle(error))
}
