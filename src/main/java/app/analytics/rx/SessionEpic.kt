package app.analytics.rx

import app.mvi.Middleware
import app.mvi.Action as Action2
import app.payment.flow.CopyAction
import app.payment.flow.NavigationCommand
import app.payment.flow.ScreenEvent
import app.payment.flow.TransferEvent
import app.payment.flow.TransferInfo
import app.screen.AmplitudeAnalytics
import app.screen.WebBridge
import io.reactivex.CompletableSource
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import payments2.PayMayaRepository

/**
 * Sends verification, consent and error-box events to WebBridge and Amplitude.
 */
class SessionEpic<S: TransferInfo, A: Action2, NC: NavigationCommand> (
    private val analytics: WebBridge,
    private val amplitude: AmplitudeAnalytics) : Middleware<S, A, CopyAction, NC> {

    override fun bind(states: Observable<S>, actions: Observable<A>, events: Consumer<CopyAction>, navigationCommands: Consumer<NC>
    ): Observable<A> = listOf(

        actions.B0(ScreenEvent.VerificationResult.ViewResult::class.java)
            .b0 { logout(it) }
            .f(Observable.y0<A>()),

        actions.B0(ScreenEvent.VerificationResult.ConsentShowed::class.java)
            .X0 { trackTermsAccepted(it) },

        actions.B0(ScreenEvent.ConsentAcceptedEvent::class.java)
            .X0 { trackConsentAccepted(it) },

        actions.B0(ScreenEvent.VerificationResult.NeedAcsResult::class.java)
            .b0 { sendFeedback(it) }
            .f(Observable.y0<A>()),

        actions.B0(ScreenEvent.VerificationResult.NeedRedirectResult::class.java)
            .b0 { updateEmail(it) }
            .f(Observable.y0<A>()),

        actions.B0(ScreenEvent.VerificationResult.SuccessResult::class.java).E()
            .b0 { trackAndSignOut(it) }
            .f(Observable.y0<A>()),

        actions.B0(ScreenEvent.VerificationResult.ErrorResult::class.java).E()
            .b0 { trackAndRefresh(it) }
            .f(Observable.y0<A>()),

        actions.B0(ScreenEvent.VerificationResult.TimeOutResult::class.java).E()
            .b0 { trackAndUpdate(it) }
            .f(Observable.y0<A>()),

        actions.B0(ScreenEvent.VerificationResult.OnStatusResult::class.java).E()
            .n1(states) {
                // Keeps the event with the current state so sendPair can read
                // state.result.methodName.
                event, currentState -> Pair(event, currentState)
            }
            .b0 { sendPair(it) }
            .f(Observable.y0<A>()),

        actions.B0(TransferEvent.UiEvent.ErrorBoxButtonClicked::class.java).E()
            .n1(states) { _, state -> state }
            .X0 { trackUserId(it) }

    ).let { Observable.v0(it) }

    /**
     * The event's contents are not used; reload is called for every view result.
     */
    private fun logout(event: ScreenEvent.VerificationResult.ViewResult): CompletableSource =
        analytics.reload()

    /**
     * Records consent shown, not terms accepted.
     */
    private fun trackTermsAccepted(event: ScreenEvent.VerificationResult.ConsentShowed): Observable<A> {
        amplitude.trackConsentShown()
        return Observable.y0()
    }

    private fun trackConsentAccepted(event: ScreenEvent.ConsentAcceptedEvent): Observable<A> {
        amplitude.trackConsentAccepted()
        return Observable.y0()
    }

    private fun sendFeedback(event: ScreenEvent.VerificationResult.NeedAcsResult): CompletableSource =
        analytics.logEvent(event.method)

    private fun updateEmail(event: ScreenEvent.VerificationResult.NeedRedirectResult): CompletableSource =
        analytics.sendEvent(event.method)

    /**
     * PayMaya method types record trackPayMayaSuccess. Every other type records
     * trackTransferFinished, and so does a null extra or methodV2Type. Either way, openItem with
     * event.id and event.method is returned.
     */
    private fun trackAndSignOut(event: ScreenEvent.VerificationResult.SuccessResult): CompletableSource =
       when {
            event.extra?.methodV2Type != null && event.extra?.methodV2Type != null &&
                PayMayaRepository.isPayMaya(event.extra?.methodV2Type!!) ->
                    amplitude.trackPayMayaSuccess()
            else -> amplitude.trackTransferFinished()
        }.run { analytics.openItem(event.id, event.method) }

    /**
     * The error is tracked before closeItem is returned.
     */
    private fun trackAndRefresh(event: ScreenEvent.VerificationResult.ErrorResult): CompletableSource {
        amplitude.trackTransferError()
        return analytics.closeItem(event.id, event.method)
    }

    /**
     * A timeout is recorded as trackTransferFinished, the same as a non-PayMaya success.
     */
    private fun trackAndUpdate(event: ScreenEvent.VerificationResult.TimeOutResult): CompletableSource {
        amplitude.trackTransferFinished()
        return analytics.selectItem(event.id, event.method)
    }

    private fun sendPair(pair: Pair<ScreenEvent.VerificationResult.OnStatusResult, S> ): CompletableSource =
        pair.let { (event, state) ->
            analytics.setVerificationStatus(event.status, state.result.methodName)
        }

    /**
     * A null description skips tracking.
     */
    private fun trackUserId(it: S): Observable<A> =
        it.description?.apply{ amplitude.trackErrorBoxClicked(this) }.let { Observable.y0() }
}
