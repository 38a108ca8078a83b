package app.receiver2

import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import app.receiver.state.IdentityDocument
import app.receiver.state.ReceiverPixContract
import app.transfer3.BankSelectionState
import app.transfer3.FormEvent2
import app.mvi.Action
import app.mvi.Event
import app.mvi.NavigationCommand
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import screening.AccountStore

class SummaryReceiverScreen<T : IdentityDocument, A : Action, NC : NavigationCommand>(
    private val repository: AccountStore,
    private val errorHandler: ErrorHandler
) :
    LoggingMiddleware<T, A, Event, NC>() {

    /**
     * Created once per screen instance, so every bind call shares these effects and their
     * repository.
     */
    private val effects = SummaryEffects(repository, errorHandler)

    /**
     * The casts of actions and of the result are unchecked, since generics are erased, so they
     * cannot fail here. The cast of each state to ReceiverWbankState is checked: a state of any
     * other type throws ClassCastException when it arrives.
     */
    @Suppress("UNCHECKED_CAST")
    override fun bind(
        states: Observable<T>,
        actions: Observable<A>,
        events: Consumer<Event>,
        navigationCommands: Consumer<NC>
        ): Observable<A> = effects.process(
            states.map<ReceiverPixContract> { (it as app.receiver.state.ReceiverWbankState).state }, // the screen's form part holds the names
            actions as Observable<Action>
        ) as Observable<A>

    internal class SummaryEffects(
        repository: AccountStore,
        errorHandler: ErrorHandler
    ) : ReceiverEffectsBase<ReceiverPixContract, Action>(repository, errorHandler) {
        // unwrapAction must accept this same wrapper, or the base never recognises Continue or
        // ScreeningFinished and screening never completes.
        override fun wrapAction(action: FormEvent2): Action =
            BankSelectionState.BaseInput(action)

        // Screening work is keyed only to BaseInput actions whose wrapped event is
        // ScreeningStarted.
        override fun mapActions(actions: Observable<Action>): Observable<Action> {
            val detailWait: Observable<Action> = actions
                .ofType(BankSelectionState.BaseInput::class.java)
                .filter { input -> input.action is FormEvent2.ScreeningEvent.ScreeningStarted }
                .map { input ->
                    input
                }
            
            return detailWait
        }

        // Any other action type gives null, which matches neither Continue nor ScreeningFinished.
        override fun unwrapAction(action: Action): FormEvent2? =
            (action as? BankSelectionState.BaseInput)?.action
    }
}
