package app.receiver2

import screening.AccountStore
import app.mvi.Action as Action2
import app.mvi.NavigationCommand
import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import app.receiver.state.ReceiverFormInfo
import app.transfer3.Event
import app.transfer3.FormEvent2
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class ReceiverSwitchScreen<T : ReceiverFormInfo, A : Action2, NC : NavigationCommand>(
    private val repository: AccountStore,
    private val appErrorHandler: ErrorHandler
) : LoggingMiddleware<T, A, app.mvi.Event, NC>() {
    /**
     * All behaviour is delegated to the logic; events and navigationCommands are unused.
     */
    private val logic = ReceiverSwitchLogic(repository, appErrorHandler)

    override fun bind(
        states: Observable<T>,
        actions: Observable<A>,
        events: Consumer<app.mvi.Event>,
        navigationCommands: Consumer<NC>
    ): Observable<A> = @Suppress("UNCHECKED_CAST") (logic.process(states.map<app.receiver.state.ReceiverPixContract> { (it as app.receiver.state.ReceiverPixState).stateV1 }, actions as Observable<Action2>) as Observable<A>) // the screen's form part holds the names

    class ReceiverSwitchLogic internal constructor(repository: AccountStore, appErrorHandler: ErrorHandler) :
        ReceiverEffectsBase<app.receiver.state.ReceiverPixContract, Action2>(repository, appErrorHandler) {
        // Form events travel as Event.BaseInput; unwrapAction returns null for any other action
        // type.
        override fun wrapAction(action: FormEvent2): Action2 = Event.BaseInput(action)
        override fun unwrapAction(action: Action2) = (action as? Event.BaseInput)?.action

        // Passes on only Event.BaseInput actions carrying ScreeningStarted; all others are
        // dropped.
        override fun mapActions(actions: Observable<Action2>): Observable<Action2> = actions
            .ofType(Event.BaseInput::class.java)
            .filter { it.action is FormEvent2.ScreeningEvent.ScreeningStarted }
            .map<Action2> { it }
    }
}
