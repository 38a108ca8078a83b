/*
 * Emits screen actions from the authorized-scope state stream of an intent handler, not from the
 * incoming actions. The states, actions, events and navigation consumers passed to bind are
 * ignored, so output depends only on that stream and the shared preferences check.
 */
package app.effects

import android.content.SharedPreferences
import app.calculator.ScreenState
import launch.AccessScope
import launch.LaunchChecks
import display.SystemIntentHandler
import app.mvi.Action
import app.mvi.Event
import app.mvi.LoggingMiddleware
import app.mvi.NavigationCommand
import app.transfer.calc.ScreenAction
import io.reactivex.Observable
import io.reactivex.functions.Consumer

/**
 * Each emitted item is cast to A, so A must be a type that ScreenAction.OnNotification belongs to.
 * The preferences are handed to LaunchChecks.shouldShow together with each state value.
 */
class AuthorizedMiddleware<S : ScreenState, A : Action, E : Event, NC : NavigationCommand>(
    private val mainDataRepository: SystemIntentHandler,
    private val sharedPreferences: SharedPreferences,
) : LoggingMiddleware<S, A, E, NC>() {

    // Turns authorized-scope events that pass the check into notification actions
    override fun bind(
        states: Observable<S>,
        actions: Observable<A>,
        events: Consumer<E>,
        navigationCommands: Consumer<NC>
    ): Observable<A> = mainDataRepository.observeState(AccessScope.AUTHORIZED)
            .flatMap { if (LaunchChecks.shouldShow(it, sharedPreferences)) Observable.just(ScreenAction.OnNotification(it) as A) else Observable.empty() }
}
