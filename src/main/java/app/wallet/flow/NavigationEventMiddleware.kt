/*
 * Handles Back actions by sending a NavigateBack command that carries the latest state's current
 * password. Each Back is paired with the most recent state, passed to the navigation consumer as a
 * side effect and then mapped to an empty stream, so the middleware adds no actions of its own.
 */
package app.wallet.flow

import app.mvi.LoggingMiddleware
import app.changepassword2.ChangePasswordState
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom
import password.change.ChangePasswordEvent
import password.change.ChangePasswordNavigation
import password.change.FailureAware
import password.change.NavigationEvent
import password.change.WalletUnlockNavigation

class NavigationEventMiddleware<S : ChangePasswordState, A : ChangePasswordEvent, E : FailureAware, NC : NavigationEvent>  :
        LoggingMiddleware<S, A, E, NC>() {
    override fun bind(
            states: Observable<S>,
            actions: Observable<A>,
            events: Consumer<E>,
            navigationCommands: Consumer<NC>
    ): Observable<A> {
        // A Back that arrives before any state has been emitted is dropped by withLatestFrom, so
        // no command is sent for it.
        return actions.ofType(WalletUnlockNavigation.Back::class.java)
                .withLatestFrom(states)

                .doOnNext {
                    emitNavigationEvent(
                            navigationCommands,
                            it
                    )
                }
                .switchMap { Observable.empty<A>() }

    }

    private fun emitNavigationEvent(
            navigationCommands: Consumer<NC>,
            pair: Pair<WalletUnlockNavigation.Back, S>
    ){
        navigationCommands.accept(
                ChangePasswordNavigation.NavigateBack(pair.second.currentPassword)
                        as NC
        )
    }
}
