package store

import app.mvi.Event
import app.mvi.IdentityReducer
import app.mvi.LoggingMiddleware
import app.mvi.MviStore
import app.navigation4.NavAction
import app.navigation4.NavEffect
import app.navigation4.NoOpNavigator
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import schedulers.SchedulersProvider

/**
 * Store of the KYC-required screen: it has no state of its own (NoOpNavigator), and each action
 * becomes one navigation effect.
 */
internal class KycRequiredStore(
    schedulersProvider: SchedulersProvider,
    initialState: NoOpNavigator,
) : MviStore<NoOpNavigator, NavAction, Event, NavEffect>(
    schedulersProvider = schedulersProvider,
    reducer = IdentityReducer(),
    middlewares = setOf(KycRequiredNavigationMiddleware),
    initialState = initialState,
)

/**
 * Back finishes the screen, a link click opens the link, and cancel leaves through Noop.
 */
internal object KycRequiredNavigationMiddleware : LoggingMiddleware<NoOpNavigator, NavAction, Event, NavEffect>() {
    override fun bind(
        stateStream: Observable<NoOpNavigator>,
        actionQueue: Observable<NavAction>,
        eventQueue: Consumer<Event>,
        navigationQueue: Consumer<NavEffect>
    ): Observable<NavAction> = actionQueue
        .doOnNext { action ->
            navigationQueue.accept(
                when (action) {
                    NavAction.Back -> NavEffect.Finish
                    is NavAction.LinkClicked -> NavEffect.GoToLink(action.url)
                    NavAction.Cancel -> NavEffect.Noop
                }
            )
        }
        .ignoreElements()
        .toObservable()
}
