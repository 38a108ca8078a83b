/*
 * Each ScreenTracking method builds one EventData through the private send helper and returns the
 * reporter's Completable as it is. The method chooses the kind of action (push, focus, blur, view,
 * or submit with its success or failure), the name inside that action, and the screen label. Some
 * methods take the label from the caller; the rest carry a fixed screen name.
 */
package app.analytics3

import app.analytics2.Action2
import app.analytics2.EventData
import app.analytics2.EventName
import app.analytics2.EventReporter
import app.analytics2.PayloadValue
import app.payment5.PrecalcRequest
import app.payments3.StringAmount
import app.screen.ScreenTracking
import io.reactivex.Completable

/**
 * Reports the screens' field, button and step events under ZALLAVO_SEND, each action named after
 * the event; the event's values go into the payload.
 */
internal class ScreenTracker(private val analytics: EventReporter) : ScreenTracking {

    /**
     * The category is fixed and the payload defaults to empty, so most events carry only the
     * action and the label.
     */
    private fun send(action: Action2, label: String, payload: Map<String, PayloadValue> = emptyMap()): Completable =
        analytics.send(
            EventData(
                action = action,
                category = EventName.ZALLAVO_SEND,
                label = label,
                actionPayloadV2 = payload
            )
        )

    /**
     * The label comes from the caller, so one action name such as edit can be told apart by
     * screen. IbanConfirmScreen's edit below sends the same push action with a fixed label.
     */
    override fun trackEdit(label: String): Completable = send(Action2.PushAction("edit"), label)

    override fun trackAmountSend(label: String): Completable = send(Action2.PushAction("amount_send"), label)

    override fun trackPromoCodeEdit(label: String): Completable = send(Action2.PushAction("promo_code_edit"), label)

    override fun trackRemittanceInfo(label: String): Completable = send(Action2.PushAction("remittance_info"), label)

    override fun trackToCurrencyEdit(label: String): Completable = send(Action2.PushAction("to_currency_edit"), label)

    override fun trackFromCurrencyEdit(label: String): Completable = send(Action2.PushAction("from_currency_edit"), label)

    override fun trackSwitchCurrency(label: String): Completable = send(Action2.PushAction("switch_currency"), label)

    override fun trackSourceOfFunds(label: String): Completable = send(Action2.PushAction("source_of_funds"), label)

    override fun trackPurposeOfPayment(label: String): Completable = send(Action2.PushAction("purpose_of_payment"), label)

    override fun trackAddMoreDetails(label: String): Completable = send(Action2.PushAction("add_more_details"), label)

    /**
     * The label says which screen's back press this was.
     */
    override fun trackPressBack(label: String): Completable = send(Action2.PushAction("press_back"), label)

    override fun trackOpenFilterDate(label: String): Completable = send(Action2.PushAction("open_filter_date"), label)

    override fun trackStartTransferChooseCard(label: String): Completable = send(Action2.PushAction("start_transfer_choose_card"), label)

    /**
     * Currency and ISO country code go into the payload as strings, for example currency EUR and
     * country_iso2 DE.
     */
    override fun trackSelectFrom(label: String, currency: String, countryIso2: String): Completable = send(Action2.PushAction("select_from"), label, mapOf("currency" to PayloadValue.StringValue(currency), "country_iso2" to PayloadValue.StringValue(countryIso2)))

    override fun trackSelectTo(label: String, currency: String, countryIso2: String): Completable = send(Action2.PushAction("select_to"), label, mapOf("currency" to PayloadValue.StringValue(currency), "country_iso2" to PayloadValue.StringValue(countryIso2)))

    /**
     * The operation id is the payload, and the label is always CalculatorScreen.
     */
    override fun trackOperationDetails(id: String): Completable = send(Action2.PushAction("operation_details"), "CalculatorScreen", mapOf("id" to PayloadValue.StringValue(id)))

    /**
     * Only the success action is sent for registration; this class sends no submit action before
     * it.
     */
    override fun trackRegistrationCompleted(): Completable = send(Action2.SubmitSuccessAction("registration"), "RegistrationScreen")

    override fun openSettings(): Completable = send(Action2.PushAction("open_settings"), "ProfileScreen")

    /**
     * From here the card form's events carry the fixed CardFormScreen label.
     */
    override fun dismissClicked(): Completable = send(Action2.PushAction("dismiss"), "CardFormScreen")

    /**
     * Idle is sent as a view action, which has no name of its own.
     */
    override fun idle(): Completable = send(Action2.ViewAction, "CardFormScreen")

    override fun retryClicked(): Completable = send(Action2.PushAction("retry"), "CardFormScreen")

    override fun saveCardDisabled(): Completable = send(Action2.PushAction("save_card_disabled"), "CardFormScreen")

    override fun saveCardEnabled(): Completable = send(Action2.PushAction("save_card_enabled"), "CardFormScreen")

    override fun cancelClicked(): Completable = send(Action2.PushAction("cancel"), "CardFormScreen")

    override fun confirmClicked(): Completable = send(Action2.PushAction("confirm"), "CardFormScreen")

    override fun scanClicked(): Completable = send(Action2.PushAction("scan"), "CardFormScreen")

    override fun buttonClicked(): Completable = send(Action2.PushAction("button"), "CardFormScreen")

    /**
     * Focus events name the field inside the action, as cvc, expire, pan or name.
     */
    override fun cvcFocused(): Completable = send(Action2.FocusAction("cvc"), "CardFormScreen")

    override fun expireFocused(): Completable = send(Action2.FocusAction("expire"), "CardFormScreen")

    /**
     * Back, close, reset and submit are plain pushes on the card form.
     */
    override fun backClicked(): Completable = send(Action2.PushAction("back"), "CardFormScreen")

    override fun closeClicked(): Completable = send(Action2.PushAction("close"), "CardFormScreen")

    override fun resetClicked(): Completable = send(Action2.PushAction("reset"), "CardFormScreen")

    override fun submitClicked(): Completable = send(Action2.PushAction("submit"), "CardFormScreen")

    /**
     * This form fixes the CardFormScreen label; the panFocused below, which takes a label, sends
     * the same focus action to the caller's screen.
     */
    override fun panFocused(): Completable = send(Action2.FocusAction("pan"), "CardFormScreen")

    override fun nameFocused(): Completable = send(Action2.FocusAction("name"), "CardFormScreen")

    /**
     * Blur and focus of a name field share the field's name and differ only in the kind of action.
     */
    override fun firstNameBlur(label: String): Completable = send(Action2.BlurAction("first_name"), label)

    override fun firstNameFocused(label: String): Completable = send(Action2.FocusAction("first_name"), label)

    override fun lastNameBlur(label: String): Completable = send(Action2.BlurAction("last_name"), label)

    override fun lastNameFocused(label: String): Completable = send(Action2.FocusAction("last_name"), label)

    override fun middleNameBlur(label: String): Completable = send(Action2.BlurAction("middle_name"), label)

    override fun middleNameFocused(label: String): Completable = send(Action2.FocusAction("middle_name"), label)

    override fun panBlur(label: String): Completable = send(Action2.BlurAction("pan"), label)

    override fun panFocused(label: String): Completable = send(Action2.FocusAction("pan"), label)

    /**
     * The chosen type is the payload, labelled ReceiverScreen.
     */
    override fun updateAccountType(type: String): Completable = send(Action2.PushAction("update_account_type"), "ReceiverScreen", mapOf("type" to PayloadValue.StringValue(type)))

    override fun receiverAccountTypeClicked(): Completable = send(Action2.PushAction("receiver_account_type"), "ReceiverScreen")

    /**
     * A view action on ReceiverScreen, the same kind that idle sends for the card form.
     */
    override fun accountTypeSelectorShown(): Completable = send(Action2.ViewAction, "ReceiverScreen")

    /**
     * Each amount becomes its value and currency name joined by a space, so 100 in USD is sent as
     * from "100 USD". The direction is sent by its enum name.
     */
    override fun trackTransferStarted(from: StringAmount, to: StringAmount, direction: PrecalcRequest.Direction, label: String): Completable = send(Action2.SubmitAction("transfer"), label, mapOf("from" to PayloadValue.StringValue("${from.value} ${from.currency.name}"), "to" to PayloadValue.StringValue("${to.value} ${to.currency.name}"), "direction" to PayloadValue.StringValue(direction.name)))

    override fun trackTransferSucceeded(label: String): Completable = send(Action2.SubmitSuccessAction("transfer"), label)

    /**
     * The failure message is the payload. The submit, success and failure of a transfer share the
     * name transfer and differ only in kind.
     */
    override fun trackTransferFailed(message: String, label: String): Completable = send(Action2.SubmitFailureAction("transfer"), label, mapOf("message" to PayloadValue.StringValue(message)))

    /**
     * Country verification is reported on CardFormScreen as a submit, and the next method sends
     * its success.
     */
    override fun logCountryVerificationStarted(): Completable = send(Action2.SubmitAction("country_verification"), "CardFormScreen")

    override fun logCountryVerificationSucceeded(): Completable = send(Action2.SubmitSuccessAction("country_verification"), "CardFormScreen")

    /**
     * The IBAN confirmation screen's events use the fixed IbanConfirmScreen label; opening the
     * screen is a view action.
     */
    override fun trackConfirmOpened(): Completable = send(Action2.ViewAction, "IbanConfirmScreen")

    override fun trackConfirmed(): Completable = send(Action2.SubmitAction("confirm"), "IbanConfirmScreen")

    override fun trackConfirmEdited(): Completable = send(Action2.PushAction("edit"), "IbanConfirmScreen")

    override fun trackConfirmCancelled(): Completable = send(Action2.PushAction("cancel"), "IbanConfirmScreen")

    /**
     * Same press_back name as trackPressBack, told apart by the fixed label.
     */
    override fun trackConfirmBackPressed(): Completable = send(Action2.PushAction("press_back"), "IbanConfirmScreen")

    override fun trackConfirmDetailsOpened(): Completable = send(Action2.PushAction("details"), "IbanConfirmScreen")

    override fun trackConfirmClosed(): Completable = send(Action2.PushAction("close"), "IbanConfirmScreen")

    /**
     * The IBAN form's events: a view when it is shown and a push named next.
     */
    override fun trackFormShown(): Completable = send(Action2.ViewAction, "IbanFormScreen")

    override fun trackNextClicked(): Completable = send(Action2.PushAction("next"), "IbanFormScreen")
}
