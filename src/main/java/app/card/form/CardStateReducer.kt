/*
 * Adapts a reducer over InputCardState to the whole SenderCardStateOld. Each card-form event is
 * applied to the inputCard field only, and every other field is copied through unchanged.
 */
package app.card.form

import app.mvi.Reducer
import app.payment.input.InputCardState
import app.payment.input.SenderCardStateOld
import app.transfer3.CardFormEvent as CardFormAction
import app.transfer3.CardFormEvent

class CardStateReducer(
    private val cardReducer: Reducer<InputCardState, CardFormEvent>,
) : Reducer<SenderCardStateOld, CardFormAction> {
    override fun reduce(action: CardFormAction, state: SenderCardStateOld) = when (action) {
        is CardFormEvent -> {
            state.copy(inputCard = cardReducer.reduce(action, state.inputCard))
        }
    }
}
