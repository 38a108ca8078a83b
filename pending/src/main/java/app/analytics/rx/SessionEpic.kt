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
class SessionEpic<S: TransferInfo, A: Action2, NC : app.payment.flow.EventMarker> (
    private val analytics: WebBridge,
    private val amplitude: AmplitudeAnalytics) : Middleware<S, A, CopyAction, NC> {

    override fun bind(states: Observable<S>, actions: Observable<A>, events: Consumer<CopyAction>, navigationCommands: Consumer<NC>
    ): Observable<A> = listOf(

        actions.ofType(ScreenEvent.VerificationResult.ViewResult::class.java)
            .flatMapCompletable { logout(it) }
            .f(Observable.never<A>()),

        actions.ofType(ScreenEvent.VerificationResult.ConsentShowed::class.java)
            .switchMap { trackTermsAccepted(it) },

        actions.ofType(ScreenEvent.ConsentAcceptedEvent::class.java)
            .switchMap { trackConsentAccepted(it) },

        actions.ofType(ScreenEvent.VerificationResult.NeedAcsResult::class.java)
            .flatMapCompletable { sendFeedback(it) }
            .f(Observable.never<A>()),

        actions.ofType(ScreenEvent.VerificationResult.NeedRedirectResult::class.java)
            .flatMapCompletable { updateEmail(it) }
            .f(Observable.never<A>()),

        actions.ofType(ScreenEvent.VerificationResult.SuccessResult::class.java).E()
            .flatMapCompletable { trackAndSignOut(it) }
            .f(Observable.never<A>()),

        actions.ofType(ScreenEvent.VerificationResult.ErrorResult::class.java).E()
            .flatMapCompletable { trackAndRefresh(it) }
            .f(Observable.never<A>()),

        actions.ofType(ScreenEvent.VerificationResult.TimeOutResult::class.java).E()
            .flatMapCompletable { trackAndUpdate(it) }
            .f(Observable.never<A>()),

        actions.ofType(ScreenEvent.VerificationResult.OnStatusResult::class.java).E()
            .withLatestFrom(states) {
                // Keeps the event with the current state so sendPair can read
                // state.result.methodName.
                event, currentState -> Pair(event, currentState)
            }
            .flatMapCompletable { sendPair(it) }
            .f(Observable.never<A>()),

        actions.ofType(TransferEvent.UiEvent.ErrorBoxButtonClicked::class.java).E()
            .withLatestFrom(states) { _, state -> state }
            .switchMap { trackUserId(it) }

    ).let { Observable.merge(it) }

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
        return Observable.never()
    }

    private fun trackConsentAccepted(event: ScreenEvent.ConsentAcceptedEvent): Observable<A> {
        amplitude.trackConsentAccepted()
        return Observable.never()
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
        it.description?.apply{ amplitude.trackErrorBoxClicked(this) }.let { Observable.never() }
}
