package app.card.form

import app.error.toUiState
import app.mvi.Reducer
import payment.card.CardRejectReason
import app.payment.input.SenderCardState
import app.payment.input.SenderCardState.CardInput.CvvInput
import app.payment.input.SenderCardState.CardInput.NewCardInput
import app.payment.input.SenderCardStateOld
import app.payment.input.canProceed
import app.transfer3.CardFormAction
import app.transfer3.CardFormEvent
import app.transfer3.Initial
import app.transfer3.Intent2
import app.transfer3.NewCardAction
import app.transfer3.SenderCardCvvChanged

/**
 * Bridges the older state model. CardFormEvent is first reduced by reducerV1, then the new card
 * input is rebuilt from that result.
 */
class CardFormReducer(
    private val strings: Strings,
    private val reducerV1: Reducer<SenderCardStateOld, CardFormAction>
) : Reducer<SenderCardState, Intent2> {
    /**
     * Texts are passed in so the reducer does no resource lookups. cardError builds the message
     * from the reject reason and a country code.
     */
    data class Strings(
        val panError: String,
        val dateError: String,
        val cardError: (CardRejectReason, String) -> String
    )

    override fun reduce(action: Intent2, state: SenderCardState): SenderCardState {
        return when (action) {
            is CardFormEvent -> {
                // Must run before updateCardState, which reads the already updated old state.
                val stateV1 = reducerV1.reduce(action, state.stateV1)
                state.copy(
                    stateV1 = stateV1,
                    inputCard = updateCardState(state.inputCard, stateV1),
                    fullScreenError = state.error.toUiState(),
                )
            }
            is SenderCardCvvChanged -> {
                // The cast throws if the current input is not a CvvInput, so this intent is only
                // valid while the CVV form is shown.
                val input = state.inputCard as CvvInput
                val newCard = input.withComponent(action.state)
                // Only the proceed button is refreshed from stateV1. The other fields keep what
                // the action carried.
                state.copy(inputCard = updateCvvState(newCard, state.stateV1))
            }
            is NewCardAction -> {
                val input = state.inputCard as NewCardInput
                val newCard = input.withComponent(action.state)
                state.copy(inputCard = updateCvvState(newCard, state.stateV1))
            }
            // Initial leaves the state unchanged.
            Initial -> state
        }
    }

    /**
     * Syncs only the loading and enabled flags of the proceed button.
     */
    private fun updateCvvState(input: SenderCardState.CardInput, stateV1: SenderCardStateOld) = when (input) {
        is CvvInput -> {
            input.withComponent(
                input.component.copy(
                    proceedButton = input.component.proceedButton.copy(
                        isLoading = stateV1.isLoading,
                        enabled = stateV1.canProceed(),
                    )
                )
            )
        }
        is NewCardInput -> {
            input.withComponent(
                input.component.copy(
                    proceedButton = input.component.proceedButton.copy(
                        isLoading = stateV1.isLoading,
                        enabled = stateV1.canProceed(),
                    )
                )
            )
        }
    }

    /**
     * Overwrites each field's text and cursor from stateV1. cursorStart equals cursorEnd, so no
     * selection survives.
     */
    private fun updateCardState(input: SenderCardState.CardInput, stateV1: SenderCardStateOld) = when (input) {
        is CvvInput -> {
            input.withComponent(
                input.component.copy(
                    inputCvv = input.component.inputCvv.copy(
                        text = stateV1.bankCode,
                        cursorStart = stateV1.oldCardMonth,
                        cursorEnd = stateV1.oldCardMonth,
                    ),
                    proceedButton = input.component.proceedButton.copy(
                        isLoading = stateV1.isLoading,
                        enabled = stateV1.canProceed(),
                    )
                )
            )
        }
        is NewCardInput -> {
            // Copies every form field from stateV1. The date error is null, and so cleared, unless
            // isChoosingBank is true.
            input.withComponent(
                input.component.copy(
                    paymentSystem = stateV1.paymentSystem,
                    unformattedPan = stateV1.middleName,

                    inputCard = input.component.inputCard.copy(
                        text = stateV1.oldCardNumber,
                        cursorStart = stateV1.panCursor,
                        cursorEnd = stateV1.panCursor,
                        error = if (stateV1.isPanError) {
                            // A PAN error takes precedence over the card reject message.
                            strings.panError
                        } else {
                            strings.cardError(stateV1.cardDetails, stateV1.countyFrom.code)
                        }
                    ),
                    inputDate = input.component.inputDate.copy(
                        text = stateV1.bankName,
                        cursorStart = stateV1.cvvCursor,
                        cursorEnd = stateV1.cvvCursor,
                        error = strings.dateError.takeIf { stateV1.isChoosingBank },
                    ),
                    inputCvv = input.component.inputCvv.copy(
                        text = stateV1.bankCode,
                        cursorStart = stateV1.oldCardMonth,
                        cursorEnd = stateV1.oldCardMonth,
                    ),
                    inputName = input.component.inputName.copy(
                        text = stateV1.firstName,
                        cursorStart = stateV1.firstNameCursor,
                        cursorEnd = stateV1.firstNameCursor,
                        error = stateV1.firstNameError,
                    ),
                    inputLastName = input.component.inputLastName.copy(
                        text = stateV1.lastName,
                        cursorStart = stateV1.lastNameCursor,
                        cursorEnd = stateV1.lastNameCursor,
                        error = stateV1.lastNameError,
                    ),
                    saveCard = input.component.saveCard.copy(
                        isChecked = stateV1.cardSettings.saveCard,
                    ),
                    proceedButton = input.component.proceedButton.copy(
                        isLoading = stateV1.isLoading,
                        enabled = stateV1.canProceed(),
                    )
                )
            )
        }
    }
}
