package app.effects3

import app.mvi.LoggingMiddleware
import app.screen.WalletActions
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import referral.store.ReferralAction
import referral.store.ReferralEffect
import referral.store.ReferralListState

/**
 * Middleware that turns three referral actions into wallet analytics calls and hands back no
 * actions of its own.
 */
class AnalyticsEffect(
    private val analytics: WalletActions
) : LoggingMiddleware<ReferralAction, ReferralListState, ReferralEffect>(
) {

    override fun bind(
        states: Observable<ReferralListState>,
        actions: Observable<ReferralAction>,
        events: Consumer<*>,
        navigationCommands: Consumer<ReferralEffect>
    ): Observable<ReferralAction> {
        // Each action class is paired with one handler: SelectAction reports a selection,
        // ViewAction an open, BackAction a refresh.
        return Observable.merge(
            actions
                .ofType(ReferralAction.SelectAction::class.java)
                .switchMap(::mapLocationSelected),

            actions
                .ofType(ReferralAction.ViewAction::class.java)
                .switchMap(::mapPostCodeChanged),

            actions
                .ofType(ReferralAction.BackAction::class.java)
                .switchMap(::mapDismiss)
        )
    }

    /**
     * Only this handler passes data on: the wallet id of the selected referral.
     */
    private fun mapLocationSelected(action: ReferralAction.SelectAction): ObservableSource<ReferralAction> {
        return analytics
            .selectWallet(action.referral.walletId)
            .f(Observable.never<ReferralAction>())
    }

    private fun mapPostCodeChanged(action: ReferralAction.ViewAction): ObservableSource<ReferralAction> {
        return analytics
            .openWallet()
            .f(Observable.never<ReferralAction>())
    }

    private fun mapDismiss(action: ReferralAction.BackAction): ObservableSource<ReferralAction> {
        return analytics
            .refreshWallet()
            .f(Observable.never<ReferralAction>())
    }
}
