/*
 * Starts a data registration sync, with true as its argument, each time a BiometryUnavailable
 * action arrives, and emits no actions.
 */
package app.middleware

import app.mvi.LoggingMiddleware
import app.registration2.DataRegistrationSync
import app.unlock2.BiometryEvent
import app.unlock2.NavigationEvent
import app.unlock2.UnlockEvent
import app.unlock2.UnlockViewState
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class ShortcutsMiddleware<S : UnlockViewState>(
    private val shortcutsRepository: DataRegistrationSync
) : LoggingMiddleware<S, UnlockEvent, BiometryEvent, NavigationEvent>() {

    override fun bind(
        states: Observable<S>,
        actions: Observable<UnlockEvent>,
        events: Consumer<BiometryEvent>,
        navigationCommands: Consumer<NavigationEvent>
    ): Observable<UnlockEvent> = actions.ofType(UnlockEvent.BiometryUnavailable::class.java)
        .switchMap {
            // onErrorComplete swallows any sync failure so it cannot end the merged stream. A new
            // BiometryUnavailable cancels a sync that is still running through switchMap.
            shortcutsRepository.syncDataRegistration(true)
                .onErrorComplete { true }
                .andThen(Observable.never<UnlockEvent>())
        }

}
