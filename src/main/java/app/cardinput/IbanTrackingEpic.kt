/*
 * Records a recipient through analytics on each Next action, using the names from the latest
 * state, and emits no actions.
 */
package app.cardinput

import app.mvi.Action
import app.mvi.Event
import app.mvi.NavigationCommand
import app.mvi.LoggingMiddleware
import app.payment.input.IbanState
import app.screen.ScreenActions
import app.transfer3.FormEvent
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class IbanTrackingEpic<T : IbanState, A : Action, E : Event, NC : NavigationCommand>(
    private val analytics: ScreenActions
) : LoggingMiddleware<T, A, E, NC>() {
    /**
     * withLatestFrom drops a Next that arrives before any state. andThen(Observable.never()) keeps
     * the returned stream from emitting or completing, while an error from addRecipient ends it.
     */
    override fun bind(
        states: Observable<T>,
        actions: Observable<A>,
        events: Consumer<E>,
        navigationCommands: Consumer<NC>
    ): Observable<A> {
        // On Next, the paired state supplies firstName and lastName. The "IBAN" label
        // separates this from CardTrackingEpic, which sends "Card".
        return Observable.merge(listOf(
            actions.ofType(FormEvent.Next::class.java)
                .withLatestFrom(states) { _, state: IbanState -> state }
                .flatMapCompletable { analytics.addRecipient(it.firstName, it.lastName, "IBAN") }
                .andThen(Observable.never<A>())
        ))
    }

    companion object
}
