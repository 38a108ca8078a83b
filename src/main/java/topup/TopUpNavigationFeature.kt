/*
 * Turns three UI actions into navigation commands. Back sends NavigationAction.Back, Retry sends
 * Dismiss, and Dismiss sends Close. The commands are sent as side effects in doOnNext. switchMap
 * maps every action to Observable.never(), so bind never emits an action back into the store.
 */
package topup

import app.action2.NavigationAction
import app.action2.PaymentAction
import app.action2.TopUpAction
import app.action2.TelraTorState
import app.mvi.LoggingMiddleware
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class TopUpNavigationFeature : LoggingMiddleware<TelraTorState, PaymentAction, TopUpAction, NavigationAction>() {

    /**
     * Each inner source never completes. Every new action disposes the previous never() source and
     * subscribes to a new one, so the merged stream stays open until the subscriber disposes it.
     */
    override fun bind(
            states: Observable<TelraTorState>,
            actions: Observable<PaymentAction>,
            events: Consumer<TopUpAction>,
            navigationCommands: Consumer<NavigationAction>
    ): Observable<PaymentAction> = Observable
            .merge(
                    actions.ofType(PaymentAction.Back::class.java)
                            .doOnNext { navigateToFirst(navigationCommands, it) },
                    actions.ofType(PaymentAction.Retry::class.java)
                            .doOnNext { navigateToSecond(navigationCommands, it) },
                    actions.ofType(PaymentAction.Dismiss::class.java)
                            .doOnNext { navigateToThird(navigationCommands, it) }
            )
            .switchMap { emptySource(it) }

    private fun navigateToFirst(
            navigationCommands: Consumer<NavigationAction>,
            it: PaymentAction.Back
    ) {
        navigationCommands.accept(NavigationAction.Back)
    }

    private fun navigateToSecond(
            navigationCommands: Consumer<NavigationAction>,
            it: PaymentAction.Retry
    ) {
        navigationCommands.accept(NavigationAction.Dismiss)
    }

    private fun navigateToThird(
            navigationCommands: Consumer<NavigationAction>,
            it: PaymentAction.Dismiss
    ) {
        navigationCommands.accept(NavigationAction.Close)
    }

    /**
     * The action is ignored. never() emits nothing and never terminates, so no action and no
     * completion reach the store.
     */
    private fun emptySource(it: PaymentAction): Observable<PaymentAction> {
        return Observable.never()
    }
}
