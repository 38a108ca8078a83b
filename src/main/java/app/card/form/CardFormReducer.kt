/*
 * Combines an older card-form reducer with the newer SenderCardState. A card-form event is first
 * reduced into the embedded stateV1, and the result is then copied into the new input model's
 * texts, cursors, errors and proceed button. Change intents for the CVV-only and new-card inputs
 * replace their own sub-state and refresh only the proceed button from stateV1. Any other intent,
 * including Initial, returns the state unchanged, so the mirrored fields are rewritten only after
 * a card-form event.
 */
package app.card.form

import app.error.toUiState
import app.mvi.Reducer
import payment.card.CardRejectReason
import app.payment.input.SenderCardState
import app.payment.input.SenderCardState.CardInput.Cvv as CvvInput
import app.payment.input.SenderCardState.CardInput.NewCard as NewCardInput
import app.payment.input.SenderCardStateOld
import app.payment.input.canProceed
import app.transfer3.CardFormEvent as CardFormAction
import app.transfer3.CardFormEvent
import app.transfer3.Initial
import app.transfer3.Intent2
import app.transfer3.OnNewCardChanged as NewCardAction
import app.transfer3.OnSenderCardCvvChanged as SenderCardCvvChanged

class CardFormReducer(
    private val strings: Strings,
    private val reducerV1: Reducer<SenderCardStateOld, CardFormAction>
) : Reducer<SenderCardState, Intent2> {
    /**
     * panError and dateError are fixed messages. cardError builds a message from a possibly null
     * reject reason and a country name, and may return null to show no error.
     */
    data class Strings(
        val panError: String,
        val dateError: String,
        val cardError: (CardRejectReason?, String) -> String?
    )

    override fun reduce(action: Intent2, state: SenderCardState): SenderCardState {
        return when (action) {
            is CardFormEvent -> {
                // The old reducer must run first, because every field copied below is read from
                // its result rather than from the previous stateV1.
                val stateV1 = reducerV1.reduce(action, state.stateV1)
                state.copy(
                    stateV1 = stateV1,
                    inputCard = updateCardState(state.inputCard, stateV1),
                    fullScreenError = state.error.toUiState(),
                )
            }
            is SenderCardCvvChanged -> {
                // The cast throws ClassCastException if the current input is a NewCard, so this
                // intent is valid only while the CVV-only input is active.
                val input = state.inputCard as CvvInput
                // The intent's sub-state replaces the old one whole, and then only the proceed
                // button is recomputed against the unchanged stateV1.
                val newCard = input.copy(state = action.state)
                state.copy(inputCard = updateCvvState(newCard, state.stateV1))
            }
            is NewCardAction -> {
                // Likewise, this cast requires the new-card input to be active.
                val input = state.inputCard as NewCardInput
                val newCard = input.copy(state = action.state)
                state.copy(inputCard = updateCvvState(newCard, state.stateV1))
            }
            // Initial, like any other intent, leaves the state unchanged.
            else -> state
        }
    }

    /**
     * Refreshes only the proceed button of either variant: loading follows stateV1.isLoading and
     * enabled follows canProceed(). Text, cursors and errors stay as the intent set them.
     */
    private fun updateCvvState(input: SenderCardState.CardInput, stateV1: SenderCardStateOld) = when (input) {
        is CvvInput -> {
            input.copy(state =
                input.state.copy(
                    proceedButton = input.state.proceedButton.copy(
                        loading = stateV1.isLoading,
                        enabled = stateV1.canProceed(),
                    )
                )
            )
        }
        is NewCardInput -> {
            input.copy(state =
                input.state.copy(
                    proceedButton = input.state.proceedButton.copy(
                        loading = stateV1.isLoading,
                        enabled = stateV1.canProceed(),
                    )
                )
            )
        }
    }

    /**
     * Mirrors stateV1 into whichever variant is active. The CVV-only variant takes just the CVV
     * text and the button, while the new-card variant takes every field. Each cursor gets the same
     * start and end, which places a caret with no selection.
     */
    private fun updateCardState(input: SenderCardState.CardInput, stateV1: SenderCardStateOld) = when (input) {
        is CvvInput -> {
            input.copy(state =
                input.state.copy(
                    inputCvv = input.state.inputCvv.copy(
                        text = stateV1.bankCode,
                        cursorStart = stateV1.oldCardMonth,
                        cursorEnd = stateV1.oldCardMonth,
                    ),
                    proceedButton = input.state.proceedButton.copy(
                        loading = stateV1.isLoading,
                        enabled = stateV1.canProceed(),
                    )
                )
            )
        }
        is NewCardInput -> {
            // The date error shows only while stateV1.isChoosingBank is true. When it is false,
            // takeIf yields null and the error is cleared on each event.
            input.copy(state =
                input.state.copy(
                    paymentSystem = stateV1.paymentSystem,
                    unformattedPan = stateV1.middleName,

                    inputCard = input.state.inputCard.copy(
                        text = stateV1.oldCardNumber,
                        cursorStart = stateV1.oldLength,
                        cursorEnd = stateV1.oldLength,
                        error = if (stateV1.isPanError) {
                            // When isPanError is true, the fixed PAN message wins and cardError is
                            // not called. Otherwise the lambda's result, possibly null, becomes
                            // the card field's error.
                            strings.panError
                        } else {
                            strings.cardError(stateV1.cardDetails, stateV1.countyFrom.name)
                        }
                    ),
                    inputDate = input.state.inputDate.copy(
                        text = stateV1.bankName,
                        cursorStart = stateV1.oldCardYear,
                        cursorEnd = stateV1.oldCardYear,
                        error = strings.dateError.takeIf { stateV1.isChoosingBank },
                    ),
                    inputCvv = input.state.inputCvv.copy(
                        text = stateV1.bankCode,
                        cursorStart = stateV1.oldCardMonth,
                        cursorEnd = stateV1.oldCardMonth,
                    ),
                    inputName = input.state.inputName.copy(
                        text = stateV1.firstName,
                        cursorStart = stateV1.oldCardCode,
                        cursorEnd = stateV1.oldCardCode,
                        error = stateV1.firstNameError,
                    ),
                    inputLastName = input.state.inputLastName.copy(
                        text = stateV1.lastName,
                        cursorStart = stateV1.oldDigits,
                        cursorEnd = stateV1.oldDigits,
                        error = stateV1.lastNameError,
                    ),
                    saveCard = input.state.saveCard.copy(
                        checked = stateV1.saveCard.fromCardTokenVisible,
                    ),
                    proceedButton = input.state.proceedButton.copy(
                        loading = stateV1.isLoading,
                        enabled = stateV1.canProceed(),
                    )
                )
            )
        }
    }
}
