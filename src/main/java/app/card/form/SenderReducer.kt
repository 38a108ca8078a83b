/*
 * Keeps two states in step. The older sender state is advanced by a delegate reducer on each
 * FormEvent, and the on-screen InputIbanComponent state is then rebuilt from it. A component
 * snapshot sent back from the view replaces the component state as it stands, with only the
 * proceed button recomputed.
 */
package app.card.form

import app.error.toUiState
import app.mvi.Reducer
import app.payment.input.canProceed
import app.payment.input.SenderIbanState
import app.payment.input.SenderIbanStateOld
import app.transfer3.FormEvent
import app.transfer3.IbanAction
import app.transfer3.SenderInputAction
import com.zallavo.ui.component.InputIbanComponent

/**
 * Редьюсер формы IBAN отправителя: переносит состояние формы в компонент ввода.
 */
internal class SenderReducer(
	private val labels: SenderLabels,
	private val ibanReducer: Reducer<SenderIbanStateOld, SenderInputAction>,
) : Reducer<SenderIbanState, IbanAction> {

	/**
	 * Localized texts applied by resetView, plus the message shown when the PAN check fails;
	 * SenderStore fills them from string resources.
	 */
	class SenderLabels(
		val bankLabel: String,
		val ibanLabel: String,
		val wrongPanError: String,
		val saveIban: String,
		val nameLabel: String,
		val lastNameLabel: String,
		val confirmString: String,
		val searchInput: String,
		val choosingBankTitle: String,
	)

	override fun reduce(action: IbanAction, state: SenderIbanState): SenderIbanState =
		when (action) {
			/**
			 * Returns the same instance, so nothing changes.
			 */
			IbanAction.EmptyIbanAction -> state
			is FormEvent -> {
				// The delegate runs first, so the rendered component, the stored stateV1 and the
				// full-screen error all come from the same new state.
				val stateV1 = ibanReducer.reduce(action, state.stateV1)
				state.copy(
					input = renderIban(resetView(state.input), stateV1),
					stateV1 = stateV1,
					fullScreenError = stateV1.error.toUiState(),
				)
			}
			is IbanAction.OnInputIbanChanged -> state.copy(
				input = renderButton(action.state, state.stateV1))
		}

	/**
	 * A PAN error replaces any verification error with the fixed wrongPanError text. The bank list
	 * is rebuilt from sepaBanks on every call, and the save-IBAN checkbox is disabled while
	 * loading.
	 */
	private fun renderIban(
		current: InputIbanComponent.State,
		state: SenderIbanStateOld,
	): InputIbanComponent.State {
		return current.copy(
			unformattedPan = state.number,
			bank = current.bank.copy(text = state.bankName),
			accountNumber = current.accountNumber.copy(text = state.number, error = if (state.panError)
				labels.wrongPanError else state.verificationError),
			firstName = current.firstName.copy(error = state.firstNameError),
			lastName = current.lastName.copy(error = state.lastNameError),
			banks = state.sepaBanks.map { InputIbanComponent.BankItem(it) },
			proceedButton = current.proceedButton.copy(
				loading = state.loading,
				enabled = state.canProceed()),
			choosingBank = state.isSepaChecked,
			saveIbanToken = current.saveIbanToken.copy(checked = state.isOldValid,
				isEnabled = state.loading.not()),
		)
	}

	/**
	 * Only the button's loading and enabled flags come from the stored state; text, cursor and
	 * focus stay as the view sent them.
	 */
	private fun renderButton(
		current: InputIbanComponent.State,
		state: SenderIbanStateOld,
	): InputIbanComponent.State {
		return current.copy(proceedButton = current.proceedButton.copy(
			loading = state.loading,
			enabled = state.canProceed()))
	}

	/**
	 * Runs before renderIban on every FormEvent, so all labels are set again whatever the previous
	 * component held.
	 */
	private fun resetView(current: InputIbanComponent.State): InputIbanComponent.State {
		return current.copy(
			bank = current.bank.copy(label = labels.bankLabel),
			accountNumber = current.accountNumber.copy(label = labels.ibanLabel),
			firstName = current.firstName.copy(label = labels.nameLabel),
			lastName = current.lastName.copy(label = labels.lastNameLabel),
			proceedButton = current.proceedButton.copy(title = labels.confirmString),
			saveIbanToken = current.saveIbanToken.copy(text = labels.saveIban),
			searchInput = current.searchInput.copy(label = labels.searchInput),
			choosingBankTitle = labels.choosingBankTitle
		)
	}
}
