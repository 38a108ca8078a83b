package app.transfer.middleware

import app.error.ErrorHandler
import app.mvi.Action
import app.mvi.Event
import app.mvi.LoggingMiddleware
import app.mvi.NavigationCommand
import app.receiver.state.ReceiverPixContract
import app.receiver2.ReceiverEffectsBase
import app.transfer3.FormEvent2
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import screening.AccountStore

/**
 * Name screening of a receiver screen (GCash, PayMaya): on ScreeningStarted it submits the names and
 * polls the result, then emits ScreeningFinished or Continue. The screen's own input wrapper is
 * given as wrap/unwrap (FormEvent2 in and out of the screen's BaseInput action).
 */
class ReceiverScreeningMiddleware<T : ReceiverPixContract, A : Action, NC : NavigationCommand>(
    repository: AccountStore,
    errorHandler: ErrorHandler,
    private val wrap: (FormEvent2) -> A,
    private val unwrap: (A) -> FormEvent2?
) : LoggingMiddleware<T, A, Event, NC>() {

    private val effects = object : ReceiverEffectsBase<T, A>(repository, errorHandler) {
        override fun wrapAction(action: FormEvent2): A = wrap(action)

        override fun unwrapAction(action: A): FormEvent2? = unwrap(action)

        override fun mapActions(actions: Observable<A>): Observable<A> =
            actions.filter { unwrap(it) is FormEvent2.ScreeningEvent.ScreeningStarted }
    }

    override fun bind(
        states: Observable<T>,
        actions: Observable<A>,
        events: Consumer<Event>,
        navigationCommands: Consumer<NC>
    ): Observable<A> = effects.process(states, actions)
}
