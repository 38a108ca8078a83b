/*
 * Routes screening-start inputs on the bank screen through ReceiverFilterLogic, a
 * ReceiverEffectsBase subclass that owns the effect handling. bind casts states to
 * ReceiverPixContract and actions to Action, hands both to logic.process and casts the result back
 * to A. ReceiverFilterLogic tells the base class how to wrap a FormEvent2 into a
 * CardInputAction.BaseInput and how to unwrap it again, and it passes on only ScreeningStarted
 * inputs.
 */
package app.receiver2

import screening.AccountStore
import app.mvi.Action
import app.mvi.NavigationCommand
import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import app.receiver.state.WbankScreenState as BankScreenState
import app.transfer3.CardInputAction
import app.transfer3.FormEvent2
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class ReceiverFilterScreen<T : BankScreenState, A : Action, NC : NavigationCommand>(
    repository: AccountStore,
    appErrorHandler: ErrorHandler
) : LoggingMiddleware<T, A, app.mvi.Event, NC>() {
    private val logic = ReceiverFilterLogic(repository, appErrorHandler)

    /**
     * The stream casts are unchecked and erased, so a state that is not a ReceiverPixContract
     * fails only when the logic reads it.
     */
    override fun bind(
        states: Observable<T>,
        actions: Observable<A>,
        events: Consumer<app.mvi.Event>,
        navigationCommands: Consumer<NC>
    ): Observable<A> = @Suppress("UNCHECKED_CAST") (logic.process(states as Observable<app.receiver.state.ReceiverPixContract>, actions as Observable<Action>) as Observable<A>)

    class ReceiverFilterLogic internal constructor(repository: AccountStore, appErrorHandler: ErrorHandler) :
        ReceiverEffectsBase<app.receiver.state.ReceiverPixContract, Action>(repository, appErrorHandler) {
        override fun wrapAction(action: FormEvent2): Action = CardInputAction.BaseInput(action)
        // Any action other than CardInputAction.BaseInput unwraps to null.
        override fun unwrapAction(action: Action) = (action as? CardInputAction.BaseInput)?.action

        // map<Action> only widens the element type so the filtered BaseInput stream matches the
        // declared return type.
        override fun mapActions(actions: Observable<Action>): Observable<Action> = actions
            .ofType(CardInputAction.BaseInput::class.java)
            .filter { it.action is FormEvent2.ScreeningEvent.ScreeningStarted }
            .map<Action> { it }
    }
}
