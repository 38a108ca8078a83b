/*
 * Routes screening-start inputs on the receiver form through ReceiverSwitchLogic, a
 * ReceiverEffectsBase subclass that owns the effect handling. bind maps each state to its stateV1
 * part and casts actions to Action before handing both to logic.process, then casts the result
 * back to A. ReceiverSwitchLogic wraps a FormEvent2 into app.transfer3.Event.BaseInput, unwraps it
 * again and passes on only ScreeningStarted inputs.
 */
package app.receiver2

import screening.AccountStore
import app.mvi.Action
import app.mvi.NavigationCommand
import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import app.receiver.state.ReceiverFormInfo
import app.transfer3.Event
import app.transfer3.FormEvent2
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class ReceiverSwitchScreen<T : ReceiverFormInfo, A : Action, NC : NavigationCommand>(
    private val repository: AccountStore,
    private val appErrorHandler: ErrorHandler
) : LoggingMiddleware<T, A, app.mvi.Event, NC>() {
    private val logic = ReceiverSwitchLogic(repository, appErrorHandler)

    /**
     * The cast inside map runs on every state, so any ReceiverFormInfo that is not a
     * ReceiverPixState throws and ends the stream with an error.
     */
    override fun bind(
        states: Observable<T>,
        actions: Observable<A>,
        events: Consumer<app.mvi.Event>,
        navigationCommands: Consumer<NC>
    ): Observable<A> = @Suppress("UNCHECKED_CAST") (logic.process(states.map<app.receiver.state.ReceiverPixContract> { (it as app.receiver.state.ReceiverPixState).stateV1 }, actions as Observable<Action>) as Observable<A>) // the screen's form part holds the names

    class ReceiverSwitchLogic internal constructor(repository: AccountStore, appErrorHandler: ErrorHandler) :
        ReceiverEffectsBase<app.receiver.state.ReceiverPixContract, Action>(repository, appErrorHandler) {
        // Event here is app.transfer3.Event, an action wrapper, not the app.mvi.Event used for the
        // events consumer.
        override fun wrapAction(action: FormEvent2): Action = Event.BaseInput(action)
        // Any action other than Event.BaseInput unwraps to null.
        override fun unwrapAction(action: Action) = (action as? Event.BaseInput)?.action

        // map<Action> only widens the element type so the filtered stream matches the declared
        // return type.
        override fun mapActions(actions: Observable<Action>): Observable<Action> = actions
            .ofType(Event.BaseInput::class.java)
            .filter { it.action is FormEvent2.ScreeningEvent.ScreeningStarted }
            .map<Action> { it }
    }
}
