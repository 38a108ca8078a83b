/*
 * Middleware that turns card results into navigation commands without producing any new results.
 * bind splits the action stream by type: each Completed result first notifies the analytics
 * listener that work started and then sends Processing, while each Dismissed result sends Idle.
 * Both branches switch to a source that never emits, so the merged stream returned to the store
 * produces no CardResult and never completes; the states and events inputs are not used.
 */
package cards.reactive

import app.card.model.CardActivationSuccessState
import app.card.model.CardResult
import app.card.model.CardState
import app.mvi.Middleware
import app.screen.StartStopListener
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer

public class CardNavigationEpic(private val cardAnalyticsProvider: StartStopListener) : Middleware<CardActivationSuccessState, CardResult, app.mvi.Event, CardState> {

    override fun bind(
        states: Observable<CardActivationSuccessState>,
        actions: Observable<CardResult>,
        events: Consumer<app.mvi.Event>,
        navigationCommands: Consumer<CardState>
    ): Observable<CardResult> {
        // doOnNext sends the command as each Completed arrives, before switchMap; switchMap then
        // disposes the previous never-ending source, so at most one inner subscription per branch
        // stays open.
        val navigationOnClick = actions.ofType(CardResult.Completed::class.java).doOnNext { action -> sendNavigationOnTap(navigationCommands, action) }.switchMap { action -> emptyNavigationEpic(action) }
        val navigationOnDismiss = actions.ofType(CardResult.Dismissed::class.java).doOnNext { action -> sendNavigationOnDismiss(navigationCommands, action) }.switchMap { action -> emptyDismissEpic(action) }
        return Observable.merge(navigationOnClick, navigationOnDismiss)
    }

    private fun sendNavigationOnTap(
        navigationCommands: Consumer<CardState>,
        action: CardResult.Completed
    ) {
        // The listener is notified before the command is pushed, so it hears of the start ahead of
        // the Processing state.
        this.cardAnalyticsProvider.onStarted()
        navigationCommands.accept(CardState.Processing)
    }

    private fun sendNavigationOnDismiss(
        navigationCommands: Consumer<CardState>,
        action: CardResult.Dismissed
    ) {
        navigationCommands.accept(CardState.Idle)
    }

    private fun emptyNavigationEpic(action: CardResult.Completed): ObservableSource<CardResult> {
        return Observable.never()
    }

    private fun emptyDismissEpic(action: CardResult.Dismissed): ObservableSource<CardResult> {
        return Observable.never()
    }
}
