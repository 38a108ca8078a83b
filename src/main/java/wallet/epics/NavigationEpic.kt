/*
 * Maps three navigation events to click-action commands on the navigation consumer. NavigateBack
 * sends RetryClick, NavigateHome sends RefreshClick, and NavigateToAccounts sends DismissClick.
 */
package wallet.epics

import app.accounts4.ClickAction
import app.accounts4.NavigationEvent
import app.accounts4.WalletEvent
import app.accounts4.WalletOperation
import app.accounts4.WalletState
import app.mvi.LoggingMiddleware
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class NavigationEpic : LoggingMiddleware<WalletState, WalletEvent, app.mvi.Event, WalletOperation>() {

    override fun bind(
        states: Observable<WalletState>,
        actions: Observable<WalletEvent>,
        events: Consumer<app.mvi.Event>,
        navigationCommands: Consumer<WalletOperation>
    ): Observable<WalletEvent> {

        // The commands are sent as side effects in doOnNext. The final flatMap to never() swallows
        // every event, so the returned stream never emits a WalletEvent.
        return Observable.merge(
            actions
                .ofType(NavigationEvent.NavigateBack::class.java)
                .doOnNext { navigationCommands.accept(ClickAction.RetryClick) },
            actions
                .ofType(NavigationEvent.NavigateHome::class.java)
                .doOnNext { navigationCommands.accept(ClickAction.RefreshClick) },
            actions
                .ofType(NavigationEvent.NavigateToAccounts::class.java)
                .doOnNext { navigationCommands.accept(ClickAction.DismissClick) }
        ).flatMap { _ -> Observable.never<WalletEvent>() }
    }
}
