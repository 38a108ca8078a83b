package app.transfer.confirm

import app.confirm.ContinueWithData
import app.confirm.PaymentOption
import app.mvi.LoggingMiddleware
import app.screen.AnalyticsPaymentMethod
import app.screen.Amplitude3
import app.screen.ScreenActions
import app.transfer3.CardFormEvent
import app.transfer3.ScreenAction
import app.transfer3.SenderAction
import app.transfer3.TransferEvent
import io.reactivex.Observable
import io.reactivex.functions.Consumer

/**
 * Maps screen and card-form actions to analytics calls, one branch per action type, each handled
 * independently.
 */
class ActionTrackingMiddleware(
    private val analytics: ScreenActions,
    private val amplitude: Amplitude3
) : LoggingMiddleware<PaymentOption, TransferEvent, ContinueWithData, ScreenAction>() {
    /**
     * Confirm is also handled by ConfirmTransferMiddleware2; here it is only logged.
     */
    override fun bind(
        states: Observable<PaymentOption>,
        actions: Observable<TransferEvent>,
        events: Consumer<ContinueWithData>,
        navigationCommands: Consumer<ScreenAction>
    ): Observable<TransferEvent> = Observable.v0(
        listOf(
            actions
                .B0(SenderAction.AnalyticsEvent.ViewEvent::class.java)
                .b0 { _: SenderAction.AnalyticsEvent.ViewEvent ->
                    analytics.reviewTransfer()
                }
                .f(Observable.y0<TransferEvent>()),
            actions
                .B0(SenderAction.Confirm::class.java)
                .b0 { _: SenderAction.Confirm ->
                    analytics.confirmTransfer()
                }
                .f(Observable.y0<TransferEvent>()),
            actions
                .B0(SenderAction.AnalyticsEvent.SenderCardViewed::class.java)
                .X0 {
                    amplitude.trackCancel()
                    Observable.y0<TransferEvent>()
                },
            actions
                .B0(SenderAction.AnalyticsEvent.SenderSepaViewed::class.java)
                .X0 {
                    amplitude.trackNavigation()
                    Observable.y0<TransferEvent>()
                },
            actions
                .B0(CardFormEvent.CardInputEvent.ContinueClicked::class.java)
                .X0 {
                    amplitude.trackContinue()
                    Observable.y0<TransferEvent>()
                },
            actions
                .B0(SenderAction.AnalyticsEvent.SenderGpaySelected::class.java)
                .X0 {
                    // Google Pay is recorded as the payment option. ConfirmTransferMiddleware2
                    // uses the card state's Google Pay pre-calculation only for GPAY payments.
                    amplitude.setPaymentOption(AnalyticsPaymentMethod.GOOGLE_PAY)
                    Observable.y0<TransferEvent>()
                }
        )
    )
}
