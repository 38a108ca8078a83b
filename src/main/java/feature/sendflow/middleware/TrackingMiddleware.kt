/*
 * Reports referral screen actions to two tracking services and never produces actions of its own.
 * Eight streams are merged, one per action type. Six of them run a call on analytics and wait for
 * it to complete, and two call amplitude directly. Nothing reads state, so no action is dropped
 * for lack of one.
 */
package feature.sendflow.middleware

import app.mvi.LoggingMiddleware
import app.screen.ScreenEvents
import app.screen.WalletActions
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import referral2.ReferralAction
import referral2.ReferralEffect
import referral2.ReferralNavigation
import referral2.ReferralState

internal class TrackingMiddleware(
    private val analytics: WalletActions,
    private val amplitude: ScreenEvents,
) : LoggingMiddleware<ReferralState, ReferralAction, ReferralEffect, ReferralNavigation>() {

    override fun bind(
        states: Observable<ReferralState>,
        actions: Observable<ReferralAction>,
        events: Consumer<ReferralEffect>,
        navigationCommands: Consumer<ReferralNavigation>,
    ): Observable<ReferralAction> {
        // Within each stream, switchMap disposes the previous inner source when the same action
        // type repeats. An analytics call still running for an earlier click is therefore disposed
        // when the next one starts.
        return Observable.merge(
            listOf<Observable<out ReferralAction>>(
                actions.ofType(ReferralAction.Terms::class.java)
                    .switchMap { trackTerms(it) },
                actions.ofType(ReferralAction.Share::class.java)
                    .switchMap { trackShare(it) },
                actions.ofType(ReferralAction.Back::class.java)
                    .switchMap { trackBack(it) },
                actions.ofType(ReferralAction.Copy::class.java)
                    .switchMap { trackCopy(it) },
                actions.ofType(ReferralAction.Resume::class.java)
                    .switchMap { trackResume(it) },
                actions.ofType(ReferralAction.AllReferrals::class.java)
                    .switchMap { trackAllReferrals(it) },
                actions.ofType(ReferralAction.View::class.java)
                    .switchMap { resetAmplitude(it) },
                actions.ofType(ReferralAction.CardClicked::class.java)
                    .switchMap { flushAmplitude(it) },
            )
        )
    }

    /**
     * andThen subscribes to the never source only after the analytics call completes. An error
     * from the call is not caught here and reaches the merged stream, which ends it for every
     * action type.
     */
    private fun trackTerms(action: ReferralAction.Terms): Observable<ReferralAction> {
        return analytics.resetWallet()
            .andThen(Observable.never())
    }

    private fun trackShare(action: ReferralAction.Share): Observable<ReferralAction> {
        return analytics.lockWallet()
            .andThen(Observable.never())
    }

    private fun trackBack(action: ReferralAction.Back): Observable<ReferralAction> {
        return analytics.closeWallet()
            .andThen(Observable.never())
    }

    private fun trackCopy(action: ReferralAction.Copy): Observable<ReferralAction> {
        return analytics.deleteWallet()
            .andThen(Observable.never())
    }

    private fun trackResume(action: ReferralAction.Resume): Observable<ReferralAction> {
        return analytics.syncWallet()
            .andThen(Observable.never())
    }

    private fun trackAllReferrals(action: ReferralAction.AllReferrals): Observable<ReferralAction> {
        return analytics.unlockWallet()
            .andThen(Observable.never())
    }

    /**
     * The amplitude calls run synchronously as switchMap maps the action, with no source to wait
     * on. never() then keeps the stream from emitting anything.
     */
    private fun resetAmplitude(action: ReferralAction.View): Observable<ReferralAction> {
        amplitude.onShowKeyboard()
        return Observable.never()
    }

    private fun flushAmplitude(action: ReferralAction.CardClicked): Observable<ReferralAction> {
        amplitude.onAttachView()
        return Observable.never()
    }
}
