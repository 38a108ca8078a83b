/*
 * Adapts ReceiverEffectsBase to the LoggingMiddleware interface: bind hands the state and action
 * streams to a private CardSaveEpicImpl and returns the actions it emits, cast back to the
 * caller's type parameters. The implementation wraps FormEvent2 values in
 * CardInputAction.BaseInput and unwraps them again. Only ScreeningStarted inputs are passed on to
 * the base.
 */
package app.residence.effects

import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import app.mvi.Action
import app.mvi.Event
import app.mvi.NavigationCommand
import app.receiver2.ReceiverEffectsBase
import app.receiver.state.ReceiverPixContract as ReceiverScreenState
import screening.AccountStore
import app.transfer3.CardInputAction
import app.transfer3.FormEvent2
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class CardSaveEpic<T : ReceiverScreenState, A : Action, NC : NavigationCommand, E : Event>(
    private val repository: AccountStore,
    private val errorHandler: ErrorHandler
) : LoggingMiddleware<T, A, E, NC>() {

    private val epicImpl = CardSaveEpicImpl(repository, errorHandler)

    @Suppress("UNCHECKED_CAST")
    override fun bind(
        states: Observable<T>,
        actions: Observable<A>,
        events: Consumer<E>,
        navigationCommands: Consumer<NC>
    ): Observable<A> {
        // The casts are unchecked, and events and navigationCommands are never used, so this
        // middleware can only emit actions.
        return epicImpl
            .process(states as Observable<ReceiverScreenState>, actions as Observable<Action>) as Observable<A>
    }

    private class CardSaveEpicImpl(
        repository: AccountStore,
        errorHandler: ErrorHandler
    ) : ReceiverEffectsBase<ReceiverScreenState, Action>(repository, errorHandler) {

        override fun wrapAction(action: FormEvent2): Action = CardInputAction.BaseInput(action)

        /**
         * Only ScreeningStarted inputs reach the base; map widens the stream back to Action.
         */
        override fun mapActions(actions: Observable<Action>): Observable<Action> =
            actions.ofType(CardInputAction.BaseInput::class.java)
                .filter { it.action is FormEvent2.ScreeningEvent.ScreeningStarted }
                .map<Action> { it }

        /**
         * Returns null for any action that is not a BaseInput, and the wrapped FormEvent2
         * otherwise.
         */
        override fun unwrapAction(action: Action) = (action as? CardInputAction.BaseInput)?.action
    }

}
