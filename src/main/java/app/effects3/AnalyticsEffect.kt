/*
 * Turns three referral actions into analytics calls: Select reports the chosen referral's wallet
 * id, View reports an open and Back reports a refresh. Each branch ends in Observable.never, so
 * the middleware feeds no actions back and runs only for its side effects.
 */
package app.effects3

import app.mvi.Event
import app.mvi.LoggingMiddleware
import app.screen.WalletActions
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import referral.store.ReferralAction
import referral.store.ReferralEffect
import referral.store.ReferralListState

class AnalyticsEffect(
    private val analytics: WalletActions
) : LoggingMiddleware<ReferralListState, ReferralAction, Event, ReferralEffect>(
) {

    override fun bind(
        states: Observable<ReferralListState>,
        actions: Observable<ReferralAction>,
        events: Consumer<Event>,
        navigationCommands: Consumer<ReferralEffect>
    ): Observable<ReferralAction> {
        // The three filtered streams run side by side. Within each one, switchMap drops a
        // still-running analytics call when another action of the same type arrives.
        return Observable.merge(
            actions
                .ofType(ReferralAction.Select::class.java)
                .switchMap(::mapLocationSelected),

            actions
                .ofType(ReferralAction.View::class.java)
                .switchMap(::mapPostCodeChanged),

            actions
                .ofType(ReferralAction.Back::class.java)
                .switchMap(::mapDismiss)
        )
    }

    private fun mapLocationSelected(action: ReferralAction.Select): ObservableSource<ReferralAction> {
        // andThen subscribes to never only after the call completes, so the inner stream stays
        // open until the next Select replaces it.
        return analytics
            .selectWallet(action.referral.walletId)
            .andThen(Observable.never<ReferralAction>())
    }

    private fun mapPostCodeChanged(action: ReferralAction.View): ObservableSource<ReferralAction> {
        return analytics
            .openWallet()
            .andThen(Observable.never<ReferralAction>())
    }

    private fun mapDismiss(action: ReferralAction.Back): ObservableSource<ReferralAction> {
        return analytics
            .refreshWallet()
            .andThen(Observable.never<ReferralAction>())
    }
}
