package app.receiver2

import app.accounts.AccountStore
import app.mvi.Action as Action2
import app.mvi.NavigationCommand
import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import app.receiver.state.BankScreenState
import app.transfer3.CardInputAction
import app.transfer3.FormEvent2
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class ReceiverFilterScreen<T : BankScreenState, A : Action2, NC : NavigationCommand>(
    repository: AccountStore,
    appErrorHandler: ErrorHandler
) : LoggingMiddleware<T, A, NC>() {
    /**
     * All behaviour is delegated to the logic; events and navigationCommands are unused.
     */
    private val logic = ReceiverFilterLogic(repository, appErrorHandler)

    override fun bind(
        states: Observable<T>,
        actions: Observable<A>,
        events: Consumer<A>,
        navigationCommands: Consumer<NC>
    ): Observable<A> = logic.process(states, actions)

    class ReceiverFilterLogic internal constructor(repository: AccountStore, appErrorHandler: ErrorHandler) :
        ReceiverEffectsBase(repository, appErrorHandler) {
        // Form events travel as CardInputAction.BaseInput; unwrapAction returns null for any other
        // action type.
        override fun wrapAction(action: FormEvent2): Action2 = CardInputAction.BaseInput(action)
        override fun unwrapAction(action: Action2) = (action as? CardInputAction.BaseInput)?.action

        // Passes on only CardInputAction.BaseInput actions carrying ScreeningStarted; all others
        // are dropped.
        override fun mapActions(actions: Observable<Action2>): Observable<Action2> = actions
            .ofType(CardInputAction.BaseInput::class.java)
            .filter { it.action is FormEvent2.Screening.ScreeningStarted }
            .map<Action2> { it }
    }
}
