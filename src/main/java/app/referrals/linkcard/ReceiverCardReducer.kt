/*
 * Keeps the receiver card form consistent after the UI produces a new ReceiverCardState. It
 * compares the old and new states, turns each changed field into a private action, and reduces
 * those actions onto the new state to recompute cursors, the payment system and error texts. Only
 * applyChanges is public, and it runs the diffing and the per-field reducers in that order.
 */
package app.referrals.linkcard

import app.calculator.TextValidator
import app.card.form.validatePan
import app.payment.input.cardNumberLengths
import strings.StringProvider
import com.zallavo.ui.component.ReceiverCardComponent.ReceiverCardState
import com.zallavo.wallet.R
import payment.card.detectPaymentSystem

class ReceiverCardReducer(
    private val stringResources: StringProvider,
    private val credentialsValidator: TextValidator
) {
    /**
     * Characters allowed in names, read once from a string resource when the reducer is built and
     * passed to every name validation.
     */
    private val latinChars = stringResources.getString(R.string.latin_only).toCharArray()

    /**
     * Internal events built by diffActions, each carrying the new text and cursor of one field for
     * its reducer.
     */
    private sealed class Action2 {
        data class OnPanChanged(
            val formattedPan: String,
            val unformattedPan: String,
            val panCursor: Int,
        ) : Action2()

        data class OnFirstNameChanged(val value: String, val cursor: Int) : Action2()
        data class OnLastNameChanged(val value: String, val cursor: Int) : Action2()
    }

    /**
     * Returns true when the wrong-PAN error has to be shown.
     */
    private fun ReceiverCardState.isPanValid(action: Action2.OnPanChanged): Boolean {
        // The error shows in two cases: the digits have a complete card length and validatePan
        // rejects them, or the length is incomplete, an error is already set on the field and
        // validatePan still rejects them. A new error therefore never appears while a number is
        // only partly typed without a prior error, but one already shown stays until the number
        // passes.
        return (action.unformattedPan.length !in cardNumberLengths
                && inputCard.error != null && !action.unformattedPan.validatePan())
                || (action.unformattedPan.length in cardNumberLengths
                && !action.unformattedPan.validatePan())
    }

    private fun reduce(action: Action2, state: ReceiverCardState) = when (action) {
        is Action2.OnPanChanged -> reducePan(state, action)
        is Action2.OnFirstNameChanged -> reduceFirstName(state, action)
        is Action2.OnLastNameChanged -> reduceLastName(state, action)
    }

    /**
     * A non-null result from the validator is passed to getString to get the error text, and null
     * clears the error. Cursor start and end are both set to the action's cursor, which collapses
     * any selection.
     */
    private fun reduceFirstName(state: ReceiverCardState, action: Action2.OnFirstNameChanged) =
        state.copy(
            receiverState = state.receiverState.run {
                copy(name = name.copy(
                    text = action.value,
                    cursorStart = action.cursor,
                    cursorEnd = action.cursor,
                    error = credentialsValidator.isValid(action.value, latinChars, false)
                        ?.let { stringResources.getString(it) },
                ))
            }
        )

    private fun reduceLastName(state: ReceiverCardState, action: Action2.OnLastNameChanged) =
        state.copy(
            receiverState = state.receiverState.run {
                copy(lastName = lastName.copy(
                    text = action.value,
                    cursorStart = action.cursor,
                    cursorEnd = action.cursor,
                    error = credentialsValidator.isValid(action.value, latinChars, false)
                        ?.let { stringResources.getString(it) },
                ))
            }
        )

    /**
     * Recomputes the payment system from the raw digits on every PAN change, and stores both the
     * formatted text shown in the field and the unformatted digits.
     */
    private fun reducePan(state: ReceiverCardState, action: Action2.OnPanChanged) =
        state.copy(
            paymentSystem = action.unformattedPan.detectPaymentSystem(),
            unformattedPan = action.unformattedPan,
            inputCard = state.inputCard.copy(
                text = action.formattedPan,
                cursorStart = action.panCursor,
                cursorEnd = action.panCursor,
                error = if (state.isPanValid(action)) {
                    stringResources.getString(R.string.c2c_sender_wrong_pan)
                } else null,
            )
        )

    /**
     * Each check compares both text and cursor, so moving the cursor alone also yields an action.
     * The list follows the order of the three checks and is empty when none of the watched fields
     * changed.
     */
    private fun diffActions(
        oldState: ReceiverCardState,
        newState: ReceiverCardState
    ): List<Action2> =
        mutableListOf<Action2>().run {
            if (oldState.inputCard.text != newState.inputCard.text
                || oldState.inputCard.cursorStart != newState.inputCard.cursorStart
                || oldState.unformattedPan != newState.unformattedPan
            ) {
                add(
                    Action2.OnPanChanged(
                        formattedPan = newState.inputCard.text,
                        unformattedPan = newState.unformattedPan,
                        panCursor = newState.inputCard.cursorStart
                    )
                )
            }
            if (oldState.name.text != newState.name.text
                || oldState.name.cursorStart != newState.name.cursorStart
            ) {
                add(
                    Action2.OnFirstNameChanged(
                        value = newState.name.text,
                        cursor = newState.name.cursorStart
                    )
                )
            }
            if (oldState.amountField.text != newState.amountField.text
                || oldState.amountField.cursorStart != newState.amountField.cursorStart
            ) {
                add(
                    Action2.OnLastNameChanged(
                        value = newState.amountField.text,
                        cursor = newState.amountField.cursorStart
                    )
                )
            }
            toList()
        }

    fun applyChanges(
        state: ReceiverCardState,
        newState: ReceiverCardState
    ): ReceiverCardState {
        val changes = diffActions(state, newState)
        // Folding starts from newState, so fields that no action touches keep their new values and
        // each reducer sees the previous reducer's output. With no changes, newState is returned
        // as is.
        return changes.fold(newState) { acc: ReceiverCardState, action: Action2 ->
            reduce(action, acc)
        }
    }
}
