package app.effects3

import app.mvi.Event
import app.mvi.LoggingMiddleware
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import referral.store.ReferralAction
import referral.store.ReferralEffect
import referral.store.ReferralListState

/**
 * Sends navigation effects for two referral actions: Select shows a dialog for the chosen referral
 * and Back sends the dismiss effect. As a singleton object it holds no state, and it returns no
 * actions.
 */
object NavigationEffect : LoggingMiddleware<ReferralListState, ReferralAction, Event, ReferralEffect>(
) {

    override fun bind(
        states: Observable<ReferralListState>,
        actions: Observable<ReferralAction>,
        events: Consumer<Event>,
        navigationCommands: Consumer<ReferralEffect>
    ): Observable<ReferralAction> {
        // The effect is pushed synchronously inside the switchMap mapper, before the returned
        // never stream is subscribed.
        return Observable.merge(
            actions
                .ofType(ReferralAction.Select::class.java)
                .switchMap { action -> navigationCommands.navigateToLocation(action) },

            actions
                .ofType(ReferralAction.Back::class.java)
                .switchMap { action -> navigationCommands.navigateDismiss(action) }
        )
    }

    /**
     * Extension on the command consumer. Observable.never keeps the switchMap branch alive without
     * emitting, so nothing returns to the action stream.
     */
    private fun Consumer<ReferralEffect>.navigateToLocation(
        action: ReferralAction.Select
    ): ObservableSource<ReferralAction> {
        accept(ReferralEffect.ShowDialog(action.referral))
        return Observable.never()
    }

    private fun Consumer<ReferralEffect>.navigateDismiss(
        action: ReferralAction.Back
    ): ObservableSource<ReferralAction> {
        accept(ReferralEffect.DismissEffect)
        return Observable.never()
    }

}
