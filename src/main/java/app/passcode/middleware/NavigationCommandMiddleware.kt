package app.passcode.middleware

import app.mvi.LoggingMiddleware
import fc0.EncryptionResult
import fc0.PassCodeEvent
import fc0.PassCodeState
import fc0.ProfileUpdateResult
import io.reactivex.Observable
import io.reactivex.functions.Consumer

/**
 * A [LoggingMiddleware] implementation that handles navigation commands for the PassCode screen.
 *
 * This middleware is responsible for:
 * - Watching for [PassCodeEvent.Start] events.
 * - Sending [ProfileUpdateResult.ProfileUpdateSuccess] as a navigation command for each of them.
 */
class NavigationCommandMiddleware<S : PassCodeState> : LoggingMiddleware<S, PassCodeEvent, EncryptionResult, ProfileUpdateResult>() {

    /**
     * Sends the navigation command for every [PassCodeEvent.Start] and emits no further actions.
     *
     * @param states The stream of store states.
     * @param actions The incoming actions to be processed.
     * @param events A [Consumer] for emitting events.
     * @param navigationCommands A [Consumer] for emitting navigation commands.
     * @return An [Observable] of subsequent [PassCodeEvent]s to be processed.
     */
    override fun bind(
        states: Observable<S>,
        actions: Observable<PassCodeEvent>,
        events: Consumer<EncryptionResult>,
        navigationCommands: Consumer<ProfileUpdateResult>,
    ): Observable<PassCodeEvent> {
        // ProfileUpdateSuccess goes straight to navigationCommands rather than being returned as
        // an action. States are never read, so the command does not depend on the current screen
        // state.
        return actions
            .ofType(PassCodeEvent.Start::class.java)
            .doOnNext { navigationCommands.accept(ProfileUpdateResult.ProfileUpdateSuccess) }
            .switchMap { Observable.never<PassCodeEvent>() }
    }
}
