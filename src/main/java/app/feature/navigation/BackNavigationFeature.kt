package app.feature.navigation

import app.mvi.LoggingMiddleware
import app.invite.model.DalviRelFaqAction
import app.invite.model.DalviRelFaqEffect
import app.invite.model.DalviRelFaqState
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class BackNavigationFeature : LoggingMiddleware<
        DalviRelFaqState, DalviRelFaqAction, app.mvi.Event, DalviRelFaqEffect>() {

    /**
     * Each Back action, and the close button's Close, sends Close once. No action is fed back to the store.
     */
    override fun bind(
        states: Observable<DalviRelFaqState>,
        actions: Observable<DalviRelFaqAction>,
        events: Consumer<app.mvi.Event>,
        navigationCommands: Consumer<DalviRelFaqEffect>
    ): Observable<DalviRelFaqAction> =
        actions
            .filter { it is DalviRelFaqAction.Back || it is DalviRelFaqAction.Close }
            .doOnNext { navigationCommands.accept(DalviRelFaqEffect.Close) }
            .flatMap { Observable.empty<DalviRelFaqAction>() }
}
