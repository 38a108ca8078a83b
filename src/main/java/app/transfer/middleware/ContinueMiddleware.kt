package app.transfer.middleware

import app.mvi.Action
import app.mvi.Event
import app.mvi.LoggingMiddleware
import app.mvi.NavigationCommand
import app.receiver.state.ReceiverPixContract
import app.transfer3.FormEvent2
import io.reactivex.Observable
import io.reactivex.functions.Consumer

/**
 * Continue of a receiver screen: on the screen's wrapped FormEvent2.Continue, with both names 2 to
 * 30 characters long, sends the screen's continue command built from the latest state and emits
 * the screen's Done action.
 */
class ContinueMiddleware<T : ReceiverPixContract, A : Action, NC : NavigationCommand>(
    private val unwrap: (A) -> FormEvent2?,
    private val done: A,
    private val command: (T) -> NC
) : LoggingMiddleware<T, A, Event, NC>() {

    override fun bind(
        states: Observable<T>,
        actions: Observable<A>,
        events: Consumer<Event>,
        navigationCommands: Consumer<NC>
    ): Observable<A> = actions
        .filter { unwrap(it) == FormEvent2.Continue }
        .withLatestFrom(states) { _, state -> state }
        .filter { !hasInvalidLength(it.firstName) && !hasInvalidLength(it.lastName) }
        .map { state ->
            navigationCommands.accept(command(state))
            done
        }

    private fun hasInvalidLength(value: String): Boolean = value.length < 2 || value.length > 30
}
