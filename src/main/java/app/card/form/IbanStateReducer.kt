/*
 * Lifts a reducer for the bare IBAN input into one for the older sender state, touching only its
 * inputIban part.
 */
package app.card.form

import app.mvi.Reducer
import app.payment.input.InputIbanState
import app.payment.input.SenderIbanStateOld
import app.transfer3.FormEvent
import app.transfer3.SenderInputAction

/**
 * @property ibanReducer Редьюсер самого инпута.
 */
internal class IbanStateReducer(
	private val ibanReducer: Reducer<InputIbanState, FormEvent>,
) : Reducer<SenderIbanStateOld, SenderInputAction> {

	/**
	 * The when is exhaustive with only a FormEvent branch, so FormEvent must cover every
	 * SenderInputAction.
	 */
	override fun reduce(action: SenderInputAction, state: SenderIbanStateOld): SenderIbanStateOld =
		when (action) {
			is FormEvent -> state.copy(inputIban = ibanReducer.reduce(action, state.inputIban))
		}
}
