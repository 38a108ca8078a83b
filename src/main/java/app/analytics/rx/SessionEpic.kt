/*
 * Maps verification, consent and error-box events to ScreenActions and amplitude tracking calls
 * without emitting any actions. Each event type has its own branch, and all branches are merged.
 * Completable branches end in andThen(never), so they stay open after actions completes. switchMap
 * branches make a synchronous tracking call and return never. The Success, Error, TimeOut,
 * OnStatus and error-box branches skip an event equal to the one just before it.
 */
package app.analytics.rx

import app.mvi.Middleware
import app.mvi.Action
import app.payment.flow.CopyAction
import app.payment.flow.NavigationCommand
import app.payment.flow.ScreenEvent
import app.payment.flow.TransferEvent
import app.payment.flow.TransferInfo
import app.screen.AmplitudeAnalytics
import app.screen.ScreenActions
import io.reactivex.CompletableSource
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import payments2.PayMayaRepository

class SessionEpic<S: TransferInfo, A: Action, NC : app.payment.flow.EventMarker> (
    private val analytics: ScreenActions,
    private val amplitude: AmplitudeAnalytics) : Middleware<S, A, CopyAction, NC> {

    /**
     * An error from any completable returned below terminates the whole merged stream.
     */
    override fun bind(states: Observable<S>, actions: Observable<A>, events: Consumer<CopyAction>, navigationCommands: Consumer<NC>
    ): Observable<A> = listOf(

        actions.ofType(ScreenEvent.VerificationResult.View::class.java)
            .flatMapCompletable { logout(it) }
            .andThen(Observable.never<A>()),

        actions.ofType(ScreenEvent.VerificationResult.ConsentShowed::class.java)
            .switchMap { trackTermsAccepted(it) },

        actions.ofType(ScreenEvent.ConsentAccepted::class.java)
            .switchMap { trackConsentAccepted(it) },

        actions.ofType(ScreenEvent.VerificationResult.NeedAcs::class.java)
            .flatMapCompletable { sendFeedback(it) }
            .andThen(Observable.never<A>()),

        actions.ofType(ScreenEvent.VerificationResult.NeedRedirect::class.java)
            .flatMapCompletable { updateEmail(it) }
            .andThen(Observable.never<A>()),

        actions.ofType(ScreenEvent.VerificationResult.Success::class.java).distinctUntilChanged()
            .flatMapCompletable { trackAndSignOut(it) }
            .andThen(Observable.never<A>()),

        actions.ofType(ScreenEvent.VerificationResult.Error::class.java).distinctUntilChanged()
            .flatMapCompletable { trackAndRefresh(it) }
            .andThen(Observable.never<A>()),

        actions.ofType(ScreenEvent.VerificationResult.TimeOut::class.java).distinctUntilChanged()
            .flatMapCompletable { trackAndUpdate(it) }
            .andThen(Observable.never<A>()),

        actions.ofType(ScreenEvent.VerificationResult.OnStatus::class.java).distinctUntilChanged()
            .withLatestFrom(states) {
                // Keeps the event with the current state so sendPair can read
                // state.result.getMethodName().
                event, currentState -> Pair(event, currentState)
            }
            .flatMapCompletable { sendPair(it) }
            .andThen(Observable.never<A>()),

        actions.ofType(TransferEvent.UiEvent.ErrorBoxButtonClicked::class.java).distinctUntilChanged()
            .withLatestFrom(states) { _, state -> state }
            .switchMap { trackUserId(it) }

    ).let { Observable.merge(it) }

    private fun logout(event: ScreenEvent.VerificationResult.View): CompletableSource =
        analytics.reload()

    /**
     * The tracking call runs when switchMap invokes this, and the returned never is disposed at
     * the next ConsentShowed.
     */
    private fun trackTermsAccepted(event: ScreenEvent.VerificationResult.ConsentShowed): Observable<A> {
        amplitude.trackConsentShown()
        return Observable.never()
    }

    private fun trackConsentAccepted(event: ScreenEvent.ConsentAccepted): Observable<A> {
        amplitude.trackConsentAccepted()
        return Observable.never()
    }

    private fun sendFeedback(event: ScreenEvent.VerificationResult.NeedAcs): CompletableSource =
        analytics.logEvent(event.method)

    private fun updateEmail(event: ScreenEvent.VerificationResult.NeedRedirect): CompletableSource =
        analytics.sendEvent(event.method)

    /**
     * The amplitude call is made while the completable is built, before openItem runs, so it is
     * counted even if openItem later fails. For example, a null extra or a null methodV2Type takes
     * the else branch and tracks a finished transfer.
     */
    private fun trackAndSignOut(event: ScreenEvent.VerificationResult.Success): CompletableSource =
       when {
            event.extra?.methodV2Type != null && event.extra?.methodV2Type != null &&
                PayMayaRepository.isPayMaya(event.extra?.methodV2Type!!) ->
                    amplitude.trackPayMayaSuccess()
            else -> amplitude.trackTransferFinished()
        }.run { analytics.openItem(event.id, event.method) }

    /**
     * The error is tracked when the completable is built, before closeItem's completable is
     * subscribed.
     */
    private fun trackAndRefresh(event: ScreenEvent.VerificationResult.Error): CompletableSource {
        amplitude.trackTransferError()
        return analytics.closeItem(event.id, event.method)
    }

    /**
     * A timeout is tracked with the same finished-transfer call as a success that the isPayMaya
     * check rejects, then reported through selectItem.
     */
    private fun trackAndUpdate(event: ScreenEvent.VerificationResult.TimeOut): CompletableSource {
        amplitude.trackTransferFinished()
        return analytics.selectItem(event.id, event.method)
    }

    /**
     * state is the latest one at the time of the OnStatus event, paired upstream by
     * withLatestFrom, so an event that arrives before any state is dropped.
     */
    private fun sendPair(pair: Pair<ScreenEvent.VerificationResult.OnStatus, S> ): CompletableSource =
        pair.let { (event, state) ->
            analytics.setVerificationStatus(event.status, state.result.getMethodName())
        }

    /**
     * A null description skips tracking, and the branch emits nothing either way.
     */
    private fun trackUserId(it: S): Observable<A> =
        it.description?.apply{ amplitude.trackErrorBoxClicked(this) }.let { Observable.never() }
}
