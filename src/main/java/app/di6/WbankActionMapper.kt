/*
 * Translates wbank screen UI events (PromoAction) into lists of AccountAction for the transfer
 * flow. invoke dispatches on the action type and, for component changes, on the component id
 * string. Each field mapper reads the current ReceiverWbankState by blocking on the first item of
 * the states stream, copies its input with the one changed widget state, and emits OnInputChanged.
 * The only state kept between calls is lastCheckedValue, which decides whether a save-token change
 * also emits SaveWbankChanged. Unknown ids and unhandled actions yield an empty list, not an
 * error.
 */
package app.di6

import com.zallavo.ui.component.DetailsComponent.DetailsState
import com.zallavo.ui.component.MiddleNameScreening.NeededMiddleName
import com.zallavo.ui.component.MiddleNameScreening.NotNeeded
import com.zallavo.ui.component.WbankInputComponent.BankState.Bank
import com.zallavo.ui.component.WbankInputComponent.BankState.PrefilledBank
import com.zallavo.ui.component.WbankInputComponent.ContactEmailState
import com.zallavo.ui.component.WbankInputComponent.ContactNumberState
import com.zallavo.ui.component.WbankInputComponent.TaxNumberState
import com.zallavo.ui.component.WbankInputComponent.TransitNumberState
import com.zallavo.ui.widget.Button.ButtonState
import com.zallavo.ui.widget.CheckBox.CheckBoxState
import com.zallavo.ui.widget.InputField.InputFieldState
import com.zallavo.ui.widget.MessageView.State as MessageViewState
import io.reactivex.Observable
import app.transfer3.AccountAction
import app.transfer3.AccountAction.OnAccountTypeClicked
import app.transfer3.AccountAction.OnDetailsChanged
import app.transfer3.AccountAction.OnInputChanged
import app.transfer3.ApplyPromoCode
import app.transfer3.BankSelectionState
import app.transfer3.BankSelectionState.BankNavigation
import app.transfer3.BankSelectionState.BaseInput
import app.transfer3.BankSelectionState.RoutingNavigation
import app.transfer3.BankSelectionState.OnSaveWbankChanged as SaveWbankChanged
import app.transfer3.BankSelectionState.RoutingSelection.Chose as SelectionChose
import app.transfer3.EditSum
import app.transfer3.FormEvent2
import app.transfer3.PromoCodeEvent
import app.receiver.state.ReceiverWbankState
import app.checkout.state.PromoAction
import app.checkout.state.PromoAction.ClearPromoCode
import app.checkout.state.PromoAction.ErrorActionClicked
import app.checkout.state.PromoAction.ExtensionAction
import app.checkout.state.PromoAction.OnButtonClicked
import app.checkout.state.PromoAction.OnButtonSpinnerClicked
import app.checkout.state.PromoAction.OnComponentChangedOut
import app.checkout.state.PromoAction.OnEditSumClicked
import app.checkout.state.PromoAction.OnFieldClicked
import app.checkout.state.PromoAction.OnPromoCodeClicked
import app.checkout.state.PromoAction.Refresh

/**
 * Implements the function type directly, so an instance is called as mapper(action, states);
 * results can depend on earlier calls because of lastCheckedValue.
 */
internal class WbankActionMapper : (PromoAction, Observable<ReceiverWbankState>) -> List<AccountAction> {
    /**
     * Once prefilled, the bank stays a PrefilledBank and carries over isIFSCBankGot from the
     * current input. The as cast throws ClassCastException if the component sends anything other
     * than an InputFieldState, as do the other casts in the mappers below.
     */
    private fun mapPrefilledBank(action: OnComponentChangedOut, states: Observable<ReceiverWbankState>): List<AccountAction> {
        val oldInputState = currentState(states).input
        return listOf(OnInputChanged(
            oldInputState.copy(
                bank = PrefilledBank(action.state as InputFieldState, oldInputState.isIFSCBankGot)
            )
        ))
    }

    /**
     * Stores the component's ButtonState as the proceed button, replacing it whole rather than
     * merging fields.
     */
    private fun mapProceedButton(action: OnComponentChangedOut, states: Observable<ReceiverWbankState>): List<AccountAction> {
        val oldInputState = currentState(states).input
        return listOf(OnInputChanged(
            oldInputState.copy(
                receiverState = oldInputState.receiverState.copy(
                    proceedButton = action.state as ButtonState
                )
            )
        ))
    }

    private fun mapSaveToken(action: OnComponentChangedOut, states: Observable<ReceiverWbankState>): List<AccountAction> {
        val oldInputState = currentState(states).input
        val state = action.state as CheckBoxState
        // The input update is always added first, and SaveWbankChanged only on a new value. Trace:
        // checked false on the first call (last value null) gives both actions; false again gives
        // only OnInputChanged; then true gives both and stores true.
        return buildList<AccountAction> {
            add(OnInputChanged(
                oldInputState.copy(
                    receiverState = oldInputState.receiverState.copy(saveToken = state)
                )
            ))

            // Report the save-token choice only when it differs from the last reported value
            if (lastCheckedValue != state.checked) {
                add(SaveWbankChanged(state.checked))
                // lastCheckedValue is updated while the list is built, so it changes as soon as
                // this mapper runs, whether or not the caller goes on to use the returned actions.
                lastCheckedValue = state.checked
            }
        }
    }

    /**
     * Only a Needed tax number takes the new field state. When it is Empty, the input is emitted
     * unchanged, so OnInputChanged still fires.
     */
    private fun mapTaxNumber(action: OnComponentChangedOut, states: Observable<ReceiverWbankState>): List<AccountAction> {
        val oldInputState = currentState(states).input
        return listOf(OnInputChanged(
            oldInputState.copy(
                taxNumber = when (val old = oldInputState.taxNumber) {
                    is TaxNumberState.Needed -> old.copy(state = action.state as InputFieldState)
                    TaxNumberState.Empty -> old
                }
            )
        ))
    }

    /**
     * Same rule as the tax number: the Empty case keeps the existing transitNumber.
     */
    private fun mapTransitNumber(action: OnComponentChangedOut, states: Observable<ReceiverWbankState>): List<AccountAction> {
        val oldInputState = currentState(states).input
        return listOf(
            OnInputChanged(
                oldInputState.copy(
                    transitNumber = when (val old = oldInputState.transitNumber) {
                        is TransitNumberState.Needed -> old.copy(state = action.state as InputFieldState)
                        TransitNumberState.Empty -> oldInputState.transitNumber
                    }
                )
            )
        )
    }

    /**
     * The account number has no Needed/Empty wrapper, so the field state is replaced directly.
     */
    private fun mapAccountNumber(action: OnComponentChangedOut, states: Observable<ReceiverWbankState>): List<AccountAction> {
        val oldInputState = currentState(states).input
        return listOf(
            OnInputChanged(
                oldInputState.copy(
                    accountNumber = action.state as InputFieldState
                )
            )
        )
    }

    /**
     * Wraps the field in a plain Bank, so a previous PrefilledBank is replaced and its
     * isIFSCBankGot flag is not carried over.
     */
    private fun mapBank(action: OnComponentChangedOut, states: Observable<ReceiverWbankState>): List<AccountAction> {
        val oldInputState = currentState(states).input
        return listOf(
            OnInputChanged(
                oldInputState.copy(
                    bank = Bank(action.state as InputFieldState)
                )
            )
        )
    }

    /**
     * Contact email updates only when it is Needed; Empty passes through unchanged.
     */
    private fun mapContactEmail(action: OnComponentChangedOut, states: Observable<ReceiverWbankState>): List<AccountAction> {
        val oldInputState = currentState(states).input
        return listOf(
            OnInputChanged(
                oldInputState.copy(
                    contactEmail = when (val old = oldInputState.contactEmail) {
                        is ContactEmailState.Needed -> old.copy(state = action.state as InputFieldState)
                        ContactEmailState.Empty -> old
                    }
                )
            )
        )
    }

    /**
     * Same Needed/Empty rule for the contact number.
     */
    private fun mapContactNumber(action: OnComponentChangedOut, states: Observable<ReceiverWbankState>): List<AccountAction> {
        val oldInputState = currentState(states).input
        return listOf(
            OnInputChanged(
                oldInputState.copy(
                    contactNumber = when (val old = oldInputState.contactNumber) {
                        is ContactNumberState.Needed -> old.copy(state = action.state as InputFieldState)
                        ContactNumberState.Empty -> old
                    }
                )
            )
        )
    }

    /**
     * Last name, like name below, lives in receiverState rather than directly in the input.
     */
    private fun mapLastName(action: OnComponentChangedOut, states: Observable<ReceiverWbankState>): List<AccountAction> {
        val oldInputState = currentState(states).input
        return listOf(
            OnInputChanged(
                oldInputState.copy(
                    receiverState = oldInputState.receiverState.copy(
                        lastName = action.state as InputFieldState
                    )
                )
            )
        )
    }

    /**
     * Reads screening from the input but writes the updated NeededMiddleName into
     * receiverState.screening. When it is NotNeeded, receiverState is kept as is and the unchanged
     * input is still emitted.
     */
    private fun mapMiddleName(action: OnComponentChangedOut, states: Observable<ReceiverWbankState>): List<AccountAction> {
        val oldInputState = currentState(states).input
        return listOf(
            OnInputChanged(
                oldInputState.copy(
                    receiverState = when (val old = oldInputState.screening) {
                        is NeededMiddleName -> oldInputState.receiverState.copy(
                            screening = old.copy(inputMiddleName = action.state as InputFieldState)
                        )
                        NotNeeded -> oldInputState.receiverState
                    }
                )
            )
        )
    }

    /**
     * Same pattern as mapMiddleName, updating the middle-name-not-applicable checkbox.
     */
    private fun mapMiddleNameNotApplicable(action: OnComponentChangedOut, states: Observable<ReceiverWbankState>): List<AccountAction> {
        val oldInputState = currentState(states).input
        return listOf(
            OnInputChanged(
                oldInputState.copy(
                    receiverState = when (val old = oldInputState.screening) {
                        is NeededMiddleName -> oldInputState.receiverState.copy(
                            screening = old.copy(middleNameIsNotApplicable = action.state as CheckBoxState)
                        )
                        NotNeeded -> oldInputState.receiverState
                    }
                )
            )
        )
    }

    /**
     * Same pattern as mapMiddleName, updating the screening message view state.
     */
    private fun mapMiddleNameMessage(action: OnComponentChangedOut, states: Observable<ReceiverWbankState>): List<AccountAction> {
        val oldInputState = currentState(states).input
        return listOf(
            OnInputChanged(
                oldInputState.copy(
                    receiverState = when (val old = oldInputState.screening) {
                        is NeededMiddleName -> oldInputState.receiverState.copy(
                            screening = old.copy(message = action.state as MessageViewState)
                        )
                        NotNeeded -> oldInputState.receiverState
                    }
                )
            )
        )
    }


    private fun mapName(action: OnComponentChangedOut, states: Observable<ReceiverWbankState>): List<AccountAction> {
        val oldInputState = currentState(states).input
        return listOf(
            OnInputChanged(
                oldInputState.copy(
                    receiverState = oldInputState.receiverState.copy(
                        name = action.state as InputFieldState
                    )
                )
            )
        )
    }

    /**
     * Only the proceed button id starts screening, and clicks with any other id map to no actions.
     * The same id under OnComponentChangedOut updates the button's state instead.
     */
    private fun mapProceedClick(action: OnButtonClicked): List<BaseInput> {
        return if (action.id == "wbank_proceed_button") {
            listOf(
                BaseInput(FormEvent2.ScreeningEvent.ScreeningStarted)
            )
        } else emptyList()
    }

    /**
     * The routing types spinner maps to RoutingNavigation.Chose, not to an account type action.
     */
    private fun mapAccountTypeClick(action: OnButtonSpinnerClicked): List<AccountAction> {
        // Spinner ids other than these two produce no actions.
        return when (action.id) {
            "wbank_account_type" -> listOf(OnAccountTypeClicked)
            "wbank_routing_types_id" -> listOf(RoutingNavigation.Chose)
            else -> emptyList()
        }
    }

    /**
     * The transit number field opens routing selection, while both the editable and the prefilled
     * bank fields open bank navigation. Other field ids are ignored.
     */
    private fun mapRoutingTypeClick(action: OnFieldClicked): List<BankSelectionState> {
        return when (action.id) {
            "wbank_transit_number" -> listOf(
                SelectionChose
            )
            "wbank_bank",
            "wbank_prefilled_bank" -> listOf(
                BankNavigation.Chose
            )
            else -> emptyList()
        }
    }

    /**
     * Emits ApplyPromoCode carrying whether the current details already have a promo code.
     */
    private fun mapBankInfo(states: Observable<ReceiverWbankState>): List<ApplyPromoCode> {
        val currentState = currentState(states)
        return listOf(ApplyPromoCode(currentState.details.hasPromoCode))
    }

    /**
     * Blocks the calling thread until states emits, then takes only that first item, so each
     * mapper works on a snapshot taken at call time.
     */
    private fun currentState(states: Observable<ReceiverWbankState>): ReceiverWbankState {
        return states.firstElement().blockingGet()
    }

    /**
     * Starts as null, so the first save-token change is always reported whatever its value.
     */
    private var lastCheckedValue: Boolean? = null

    /**
     * ExtensionAction forwards its wrapped action only when that action is already an
     * AccountAction; otherwise it yields nothing. A component id not listed below falls to the
     * inner else and returns an empty list, as does any unlisted action type.
     */
    override fun invoke(action: PromoAction, states: Observable<ReceiverWbankState>): List<AccountAction> {
        return when (action) {
            is ExtensionAction -> listOfNotNull(action.action as? AccountAction)
            is OnButtonClicked -> mapProceedClick(action)
            is OnEditSumClicked -> listOf(EditSum)
            is OnPromoCodeClicked -> mapBankInfo(states)
            is PromoAction.ApplyPromoCode -> listOf(PromoCodeEvent.ApplyPromoCode(action.code))
            is OnButtonSpinnerClicked -> mapAccountTypeClick(action)
            ClearPromoCode -> listOf(PromoCodeEvent.ClearPromoCode)
            is OnFieldClicked -> mapRoutingTypeClick(action)

            // The error screen's action maps to Back, and Refresh is wrapped as a BaseInput so it
            // reaches the form flow.
            ErrorActionClicked -> listOf(AccountAction.Back)
            Refresh -> listOf(BaseInput(FormEvent2.Refresh))
            is OnComponentChangedOut -> when (action.id) {
                "wbank_bank" -> mapBank(action, states)
                "wbank_name" -> mapName(action, states)
                "wbank_last_name" -> mapLastName(action, states)
                "wbank_middle_name" -> mapMiddleName(action, states)
                "wbank_middle_name_is_not_applicable" -> mapMiddleNameNotApplicable(action, states)
                "wbank_middle_name_message" -> mapMiddleNameMessage(action, states)
                "wbank_account_number" -> mapAccountNumber(action, states)
                "wbank_prefilled_bank" -> mapPrefilledBank(action, states)
                "wbank_transit_number" -> mapTransitNumber(action, states)
                "wbank_tax_number" -> mapTaxNumber(action, states)
                "wbank_contact_email" -> mapContactEmail(action, states)
                "wbank_contact_number" -> mapContactNumber(action, states)
                "wbank_details" -> listOf(
                    OnDetailsChanged(action.state as DetailsState)
                )
                "wbank_save_token" -> mapSaveToken(action, states)
                "wbank_proceed_button" -> mapProceedButton(action, states)
                else -> emptyList()
            }

            else -> emptyList()
        }
    }
}
