/*
 * Turns selected transfer-screen actions into analytics calls and never emits an event back.
 * Review views and confirms go to the ScreenActions tracker as completables, while card and SEPA
 * views, card-form continue clicks and Google Pay selection trigger synchronous Amplitude3 calls.
 * Each branch filters the shared action stream by type, and the six branches are merged into the
 * middleware's output.
 */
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

class ActionTrackingMiddleware(
    private val analytics: ScreenActions,
    private val amplitude: Amplitude3
) : LoggingMiddleware<PaymentOption, TransferEvent, ContinueWithData, ScreenAction>() {
    /**
     * The two completable branches run one analytics call per matching action and switch to a
     * never-emitting observable only once the action stream completes and every call has finished,
     * so neither branch ever emits an event.
     */
    override fun bind(
        states: Observable<PaymentOption>,
        actions: Observable<TransferEvent>,
        events: Consumer<ContinueWithData>,
        navigationCommands: Consumer<ScreenAction>
    ): Observable<TransferEvent> = Observable.merge(
        listOf(
            actions
                .ofType(SenderAction.AnalyticsEvent.View::class.java)
                .flatMapCompletable { _: SenderAction.AnalyticsEvent.View ->
                    analytics.reviewTransfer()
                }
                .andThen(Observable.never<TransferEvent>()),
            actions
                .ofType(SenderAction.Confirm::class.java)
                .flatMapCompletable { _: SenderAction.Confirm ->
                    analytics.confirmTransfer()
                }
                .andThen(Observable.never<TransferEvent>()),
            actions
                .ofType(SenderAction.AnalyticsEvent.SenderCardViewed::class.java)
                .switchMap {
                    // The Amplitude call runs synchronously as each action arrives; switchMap then
                    // drops the previous never-ending observable, so each of these branches holds
                    // at most one inner subscription.
                    amplitude.trackCancel()
                    Observable.never<TransferEvent>()
                },
            actions
                .ofType(SenderAction.AnalyticsEvent.SenderSepaViewed::class.java)
                .switchMap {
                    amplitude.trackNavigation()
                    Observable.never<TransferEvent>()
                },
            actions
                .ofType(CardFormEvent.CardInputEvent.ContinueClicked::class.java)
                .switchMap {
                    amplitude.trackContinue()
                    Observable.never<TransferEvent>()
                },
            actions
                .ofType(SenderAction.AnalyticsEvent.SenderGpaySelected::class.java)
                .switchMap {
                    // Each Google Pay selection records GOOGLE_PAY as the payment option, and
                    // repeated selections repeat the call.
                    amplitude.setPaymentOption(AnalyticsPaymentMethod.GOOGLE_PAY)
                    Observable.never<TransferEvent>()
                }
        )
    )
}
