/*
 * Turns each payment-result request into a wallet payment task. The latest payment option supplies
 * the precalculated source amount, its currency name and the sender country's ISO2 code. A created
 * task is handed out through the events consumer as a wallet result and feeds no action back. A
 * failure becomes an error action built by the error handler.
 */
package app.transfer.confirm

import app.confirm.ContinueWithData
import app.confirm.PaymentOption
import app.confirm.PaymentResult
import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import app.transfer3.ScreenAction
import app.transfer3.SenderAction
import app.transfer3.TransferEvent
import walletpayment.PaymentRequest
import walletpayment.WalletPaymentUseCase
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Consumer

class ConfirmTransferLoadMiddleware(
    private val repository: WalletPaymentUseCase,
    private val errorHandler: ErrorHandler
) : LoggingMiddleware<PaymentOption, TransferEvent, ContinueWithData, ScreenAction>() {
    /**
     * withLatestFrom drops requests that arrive before any state has been emitted.
     */
    override fun bind(
        states: Observable<PaymentOption>,
        actions: Observable<TransferEvent>,
        events: Consumer<ContinueWithData>,
        navigationCommands: Consumer<ScreenAction>
    ): Observable<TransferEvent> =
        actions
            .ofType(SenderAction.PaymentResult.Request::class.java)
            .withLatestFrom(states) { _, option -> option }
            .flatMapSingle { option ->
                repository.createPaymentTask(
                    PaymentRequest(
                        option.preCalc.from.value, option.preCalc.from.currency.name,
                        option.countyFrom.iso2
                    )
                ).flatMap { task ->
                    events.accept(PaymentResult.GPayResult(task))
                    // never() emits nothing, so a created task reaches the screen only through the
                    // events consumer, not through the returned action stream.
                    Single.never<TransferEvent>()
                }
                .onErrorReturn { th -> SenderAction.PaymentResult.Error(errorHandler.handle(th)) }
            }
}
