/*
 * Turns each OnFinish action into a NavigateToLogin effect that carries the serializedNextAction
 * of the latest welcome state. The effect goes out as a side effect, and the returned stream never
 * emits an action.
 */
package analytics.epics

import app.mvi.LoggingMiddleware
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom
import welcome.WelcomeAction
import welcome.WelcomeEffect
import welcome.WelcomeState

class NavigationEpic :
    LoggingMiddleware<WelcomeState, WelcomeAction, app.mvi.Event, WelcomeEffect>() {

    override fun bind(
        states: Observable<WelcomeState>,
        actions: Observable<WelcomeAction>,
        events: Consumer<app.mvi.Event>,
        navigationCommands: Consumer<WelcomeEffect>
    ): Observable<WelcomeAction> {
        // withLatestFrom drops any OnFinish that arrives before states has emitted once, so
        // navigation needs a state first.
        return (
            actions.ofType(WelcomeAction.OnFinish::class.java)).withLatestFrom(
            states
        )
            .doOnNext {
                val state = it.second
                navigationCommands.accept(WelcomeEffect.NavigateToLogin(state.serializedNextAction))
            }
            .switchMap {
                // Observable.never keeps this branch silent, so the store receives no follow-up
                // action.
                Observable.never<WelcomeAction>()
            }
    }
}
