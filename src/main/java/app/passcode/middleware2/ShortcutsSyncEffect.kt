/*
 * Starts a data registration sync, passing true, each time a CloseAction arrives, and never feeds
 * any action back into the stream. Because of switchMap, a newer CloseAction disposes the sync
 * still running from the previous one.
 */
package app.passcode.middleware2

import io.reactivex.Observable
import io.reactivex.functions.Consumer
import app.mvi.LoggingMiddleware
import app.passcode6.PassCodeAction
import app.passcode6.PassCodeDefaults
import app.passcode6.PassCodeEvent
import app.passcode6.PassCodeNextAction
import app.passcode6.PassCodeState
import app.registration2.DataRegistrationSync

internal class ShortcutsSyncEffect<S : PassCodeState, A : PassCodeEvent, E : PassCodeDefaults, NC : PassCodeNextAction> constructor(
    private val shortcutsRepository: DataRegistrationSync
) : LoggingMiddleware<S, A, E, NC>() {
    override fun bind(
        states: Observable<S>,
        actions: Observable<A>,
        events: Consumer<E>,
        navigationCommands: Consumer<NC>
    ): Observable<A> {
        return actions.ofType(PassCodeAction.CloseAction::class.java)
            .switchMap(::syncShortcuts)
    }

    private fun syncShortcuts(closeAction: PassCodeAction.CloseAction): Observable<A> {
        // ignoreError accepts every Throwable, so any sync failure becomes plain completion.
        // andThen(Observable.never) then keeps the inner stream open without emitting anything.
        return shortcutsRepository.syncDataRegistration(true)
            .onErrorComplete(::ignoreError)
            .andThen(Observable.never<A>())
    }

    private fun ignoreError(t: Throwable): Boolean {
        return true
    }
}
