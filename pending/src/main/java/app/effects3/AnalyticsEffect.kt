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
        return Observable.t0(
            actions
                .B0(ReferralAction.SelectAction::class.java)
                .X0(::mapLocationSelected),

            actions
                .B0(ReferralAction.ViewAction::class.java)
                .X0(::mapPostCodeChanged),

            actions
                .B0(ReferralAction.BackAction::class.java)
                .X0(::mapDismiss)
        )
    }

    /**
     * Only this handler passes data on: the wallet id of the selected referral.
     */
    private fun mapLocationSelected(action: ReferralAction.SelectAction): ObservableSource<ReferralAction> {
        return analytics
            .selectWallet(action.referral.walletId)
            .f(Observable.y0<ReferralAction>())
    }

    private fun mapPostCodeChanged(action: ReferralAction.ViewAction): ObservableSource<ReferralAction> {
        return analytics
            .openWallet()
            .f(Observable.y0<ReferralAction>())
    }

    private fun mapDismiss(action: ReferralAction.BackAction): ObservableSource<ReferralAction> {
        return analytics
            .refreshWallet()
            .f(Observable.y0<ReferralAction>())
    }
}
