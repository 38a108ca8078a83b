/*
 * Moves the receiver input form on to the card step when the user continues with valid names. bind
 * pairs each Continue event with the latest screen state and checks both name lengths. It then
 * pushes a full-data navigation command with a masked card number and emits Done. Any stream error
 * becomes an OnError form event.
 */
package app.receiver2

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer

import app.mvi.LoggingMiddleware
import app.receiver.state.ReceiverInputState
import app.error.ErrorHandler
import app.transfer3.FormEvent2
import app.transfer3.FullDataAction
import app.transfer3.InputAction as ReceiverInputAction
import app.mvi.Action
import app.mvi.Event
import app.mvi.NavigationCommand

/**
 * Receiver CARD flow epic.
 */
class ReceiverCardEpic<T : ReceiverInputState, A : Action, NC : NavigationCommand>(
    private val errorHandler: ErrorHandler
) : LoggingMiddleware<T, A, Event, NC>() {

    override fun bind(
        states: Observable<T>,
        actions: Observable<A>,
        events: Consumer<Event>,
        navigationCommands: Consumer<NC>
    ): Observable<A> {
        // withLatestFrom drops a Continue that arrives before the first state, and switchMapSingle
        // lets a newer Continue replace an earlier one that is still waiting. After onErrorReturn
        // emits the OnError action, the stream completes, so no later Continue is handled.
        return actions
            .ofType(ReceiverInputAction.BaseInput::class.java)
            .filter { it.action == FormEvent2.Continue }
            .withLatestFrom(
                states,
                BiFunction<ReceiverInputAction.BaseInput, T, T> { _, state -> state })
            .switchMapSingle<A> { state ->
                // Only continue to the card form when both names have a valid length
                if (!hasInvalidLength(state.firstName) && !hasInvalidLength(state.lastName)) {
                    // For a number "4111111111111111" the masked PAN is "*1111", and the full
                    // number is passed as well.
                    navigationCommands.accept(createMaskedCardState(state, "*" + state.number.takeLast(4)))
                    Single.just(createEmptyState())
                } else {
                    // Invalid names emit nothing and send no navigation, and the pending Single is
                    // dropped on the next Continue.
                    Single.never()
                }
            }
            .onErrorReturn { error ->
                ReceiverInputAction.BaseInput(FormEvent2.OnError(errorHandler.handle(error))) as A
            }
    }

    // Names must be 2 to 30 characters long.
    private fun hasInvalidLength(value: String): Boolean {
        return value.length < 2 || value.length > 30
    }

    private fun createMaskedCardState(
        state: T,
        maskedPan: String
    ): NC {
        return FullDataAction.ContinueWithFullData(
            state.preCalc,
            state.firstName.trim(),
            state.lastName.trim(),
            state.middleName.trim(),
            state.countyFrom,
            state.countyTo,
            maskedPan,
            state.number,
            state.methods,
            state.isToIbanVisible,
            state.promoCode,
            state.identificationStatus,
            state.isSenderActive,
            state.isReceiverActive
        ) as NC
    }

    private fun createEmptyState(): A {
        return ReceiverInputAction.Done as A
    }

    companion object
}
