/*
 * Reports a quote-transfer analytics event for every SenderAction.Success, passing the fields of
 * its ConfirmTransferAnalyticsLog, and emits no events back.
 */
package app.transfer.confirm

import app.confirm.ContinueWithData
import app.confirm.PaymentOption
import app.mvi.LoggingMiddleware
import app.screen.ScreenActions
import app.transfer3.ScreenAction
import app.transfer3.SenderAction
import app.transfer3.TransferEvent
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class TransferResultAnalyticsMiddleware(
    private val analytics: ScreenActions
) : LoggingMiddleware<PaymentOption, TransferEvent, ContinueWithData, ScreenAction>() {
    /**
     * Arguments are passed as countryFrom, toCurrency, method, countryTo and toSum. Output
     * switches to never only after the action stream completes and every call has finished.
     */
    override fun bind(
        states: Observable<PaymentOption>,
        actions: Observable<TransferEvent>,
        events: Consumer<ContinueWithData>,
        navigationCommands: Consumer<ScreenAction>
    ): Observable<TransferEvent> = Observable.merge(
        listOf(
            actions
                .ofType(SenderAction.Success::class.java)
                .flatMapCompletable { success: SenderAction.Success ->
                    analytics.quoteTransfer(
                        success.analyticsLog.countryFrom,
                        success.analyticsLog.toCurrency,
                        success.analyticsLog.method,
                        success.analyticsLog.countryTo,
                        success.analyticsLog.toSum
                    )
                }
                .andThen(Observable.never<TransferEvent>())
        )
    )
}
