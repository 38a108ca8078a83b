/*
 * Builds the MVI store for the sender IBAN form from a three-level reducer chain and a set of
 * middlewares. The labels are resolved from string resources once, when the reducer is created.
 * createIntents, passed to ActionTransformMiddleware, splits the stream of OnInputIbanChanged
 * snapshots into narrower FormEvents, one stream per field group.
 */
package app.card.form

import app.calculator.TextValidator
import app.cardinput.AnalyticsEpic
import app.cardinput.ErrorRecoveryEpic
import app.cardinput.IbanTrackingEpic
import app.cardinput.NumberLookupEpic
import app.mvi.ActionTransformMiddleware
import app.mvi.MviStore
import app.payment.input.PaymentState
import app.payment.input.SenderIbanState
import app.transfer3.FormEvent
import app.transfer3.IbanAction
import com.zallavo.wallet.R
import io.reactivex.Observable
import strings.StringProvider
import schedulers.SchedulersProvider

internal class SenderStore(
	schedulers: SchedulersProvider,
	initialState: SenderIbanState,
	ibanChecker: NumberLookupEpic<SenderIbanState, IbanAction, Nothing, PaymentState>,
	continueMiddleware: ErrorRecoveryEpic<SenderIbanState, IbanAction, PaymentState>,
	analyticsMiddleware: AnalyticsEpic<SenderIbanState, IbanAction, Nothing, PaymentState>,
	cleverTapMiddleware: IbanTrackingEpic<SenderIbanState, IbanAction, Nothing, PaymentState>,
	credentialsValidator: TextValidator,
	stringResources: StringProvider,
) : MviStore<SenderIbanState, IbanAction, Nothing, PaymentState>(
	schedulersProvider = schedulers,
	reducer = createReducer(stringResources, credentialsValidator),
	middlewares = setOf(
		analyticsMiddleware,
		ibanChecker,
		continueMiddleware,
		cleverTapMiddleware,
		ActionTransformMiddleware(::createIntents)
	),
	initialState = initialState) {

	companion object {

		/**
		 * Chain: SenderReducer delegates to IbanStateReducer, which delegates to
		 * CredentialsFormReducer.
		 */
		fun createReducer(stringResources: StringProvider, credentialsValidator: TextValidator): SenderReducer {
			val wrongPanError = stringResources.getString(R.string.c2c_sender_wrong_pan)
			val firstNameHint = stringResources.getString(R.string.c2c_sender_first_name_hint)
			val lastNameHint = stringResources.getString(R.string.c2c_sender_last_name_hint)
			val bankField = stringResources.getString(R.string.wbank_bank_field)
			val ibanPanHint = stringResources.getString(R.string.c2c_sender_iban_pan_hint)
			val continueText = stringResources.getString(R.string.c2c_sender_continue)
			val saveIbanHint = stringResources.getString(R.string.c2c_save_iban_hint)

			val chooseBankHint = stringResources.getString(R.string.c2c_sender_iban_choose_bank_hint)
			val chooseBankTitle= stringResources.getString(R.string.c2c_sender_iban_choose_bank_title)
			// The arguments are positional and must follow the SenderLabels order. For example,
			// chooseBankHint fills searchInput, and chooseBankTitle fills choosingBankTitle.
			val labels = SenderReducer.SenderLabels(
				bankField,
				ibanPanHint,
				wrongPanError,
				saveIbanHint,
				firstNameHint,
				lastNameHint,
				continueText,
				chooseBankHint,
				chooseBankTitle
			)
			val credentialsReducer = CredentialsFormReducer(stringResources, credentialsValidator)
			val inputIbanReducer = IbanStateReducer(credentialsReducer)
			return SenderReducer(labels, inputIbanReducer)
		}

		/** Создать эпики */
		private fun createIntents(
			actions: Observable<IbanAction>,
		): Observable<IbanAction> {

			// Emits OnPanChanged only when the account text, its cursor start or the unformatted
			// PAN differs from the previous snapshot. A snapshot that only moves focus to the bank
			// field yields nothing here.
			val panChanged = actions
				.ofType(IbanAction.OnInputIbanChanged::class.java)
				.map { Pair(it.state.accountNumber, it.state.unformattedPan) }
				.distinctUntilChanged { old, new ->
					old.first.text == new.first.text
							&& old.first.cursorStart == new.first.cursorStart
							&& old.second == new.second
				}
				.map { FormEvent.NameChange.OnPanChanged(it.second) }

			// Reacts only to changes in bank focus. Gaining focus emits one BankSelection.Opened
			// and losing it emits nothing. switchMap drops the previous inner stream on each
			// change.
			val bankFocus = actions
				.ofType(IbanAction.OnInputIbanChanged::class.java)
				.map { it.state.bank }
				.distinctUntilChanged { old, new ->
					old.isFocused == new.isFocused
				}
				.switchMap { if (it.isFocused) {
						Observable
							.just<FormEvent>(FormEvent.BankSelection.Opened)}
					else {
						Observable
							.never<FormEvent>()}
				}
			// The cursor start is compared too, so moving the caret without typing still emits
			// OnFirstNameChanged with the new position.
			val firstNameChanged =
				actions.ofType(IbanAction.OnInputIbanChanged::class.java)
					.map { it.state.firstName }
					.distinctUntilChanged { old, new ->
						old.text == new.text
								&& old.cursorStart == new.cursorStart
					}
					.map { FormEvent.NameChange.OnFirstNameChanged(it.text, it.cursorStart) }

			// Same filtering as the first-name stream, applied to the last-name field.
			val lastNameChanged = actions
				.ofType(IbanAction.OnInputIbanChanged::class.java)
				.map { it.state.lastName }
				.distinctUntilChanged { old, new ->
					old.text == new.text
							&& old.cursorStart == new.cursorStart
				}
				.map { FormEvent.NameChange.OnLastNameChanged(it.text, it.cursorStart) }
			// distinctUntilChanged always passes its first item. The first snapshot therefore
			// emits OnPanChanged, both name events and, if the bank field is focused, Opened. A
			// later snapshot yields one event for each field group that changed.
			return Observable.merge(
				panChanged,
				bankFocus,
				firstNameChanged,
				lastNameChanged)
		}
	}
}
