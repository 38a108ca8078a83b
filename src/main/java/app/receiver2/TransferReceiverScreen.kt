/*
 * Hooks the screening flow of ReceiverEffectsBase into LoggingMiddleware for InputAction-based
 * screens. bind hands states and actions to a single TransferEffects instance, whose hooks read
 * and write FormEvent2 values inside InputAction.BaseInput. A screening starts only on a BaseInput
 * carrying ScreeningStarted, and its Continue or ScreeningFinished result comes back as another
 * BaseInput.
 */
package app.receiver2

import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import app.receiver.state.ReceiverInputState
import app.receiver.state.ReceiverPixContract
import app.transfer3.FormEvent2
import app.transfer3.InputAction
import app.mvi.Action
import app.mvi.Event
import app.mvi.NavigationCommand
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import screening.AccountStore

class TransferReceiverScreen<T : ReceiverInputState, A : Action, NC : NavigationCommand>(
    private val repository: AccountStore,
    private val errorHandler: ErrorHandler
) :
    LoggingMiddleware<T, A, Event, NC>() {

    private val effects = TransferEffects(repository, errorHandler)

    /**
     * The casts are unchecked because generics are erased, so no type check happens at this point.
     */
    @Suppress("UNCHECKED_CAST")
    override fun bind(
        states: Observable<T>,
        actions: Observable<A>,
        events: Consumer<Event>,
        navigationCommands: Consumer<NC>
        ): Observable<A> = effects.process(
            states as Observable<ReceiverPixContract>,
            actions as Observable<Action>
        ) as Observable<A>

    internal class TransferEffects(
        repository: AccountStore,
        errorHandler: ErrorHandler
    ) : ReceiverEffectsBase<ReceiverPixContract, Action>(repository, errorHandler) {
        override fun wrapAction(action: FormEvent2): Action =
            InputAction.BaseInput(action)

        // The map passes each input through as it is; only the filter decides which actions start
        // a screening.
        override fun mapActions(actions: Observable<Action>): Observable<Action> {
            val detailWait: Observable<Action> = actions
                .ofType(InputAction.BaseInput::class.java)
                .filter { input -> input.action is FormEvent2.ScreeningEvent.ScreeningStarted }
                .map { input ->
                    input
                }

            return detailWait
        }

        // Returns null for any other action type, which the result filter in loadForId then
        // rejects.
        override fun unwrapAction(action: Action): FormEvent2? =
            (action as? InputAction.BaseInput)?.action
    }
}
