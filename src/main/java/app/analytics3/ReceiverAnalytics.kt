/*
 * Turns receiver-form interactions into analytics events. Each method picks an Action2 kind
 * (focus, blur, push, submit, submit success, submit failure or view) plus a field key, wraps it
 * in EventData and hands that to the EventReporter. The label normally comes from the caller, but
 * selectPaymentType and close take no label and always use "ReceiverScreen". Only
 * selectPaymentType and checkCardSubmitFailure attach payloads, and each fills two maps that hold
 * the same value under different keys. The class keeps no state beyond the reporter, so methods
 * can be called in any order and more than once.
 */
package app.analytics3

import app.analytics2.Action2
import app.analytics2.EventData
import app.analytics2.EventName
import app.analytics2.EventReporter
import app.analytics2.PayloadValue
import app.screen.ReceiverScreen
import io.reactivex.Completable

/**
 * Every method builds one EventData under category ZALLAVO_SEND with value 0 and returns the
 * Completable from analytics.send unchanged, so the caller decides when to subscribe and how to
 * handle errors.
 */
internal class ReceiverAnalytics(
    private val analytics: EventReporter
) : ReceiverScreen {
    /**
     * The one type string is written twice: under "type" in actionPayload and under
     * "receiver_indian_type" in actionPayloadV2. So type "savings" yields {type=savings} and
     * {receiver_indian_type=savings}; the action key and label are fixed.
     */
    override fun selectPaymentType(type: String): Completable =
        analytics.send(
            EventData(
                action = Action2.SubmitSuccessAction("receiver_india_account_type"),
                category = EventName.ZALLAVO_SEND,
                label = "ReceiverScreen",
                value = 0,
                actionPayload = mapOf("type" to PayloadValue.StringValue(type)),
                actionPayloadV2 = mapOf("receiver_indian_type" to PayloadValue.StringValue(type))
            )
        )

    /**
     * Focus and blur events for a field share one key, here "receiver_routing_number" with
     * routingNumberBlur, so the two can be paired by key and told apart by action kind.
     */
    override fun routingNumberFocused(label: String): Completable =
        analytics.send(
            EventData(
                action = Action2.FocusAction("receiver_routing_number"),
                category = EventName.ZALLAVO_SEND,
                label = label,
                value = 0
            )
        )

    /**
     * Push events carry a key naming the control; the label is whatever the caller passes.
     */
    override fun refreshPush(label: String): Completable =
        analytics.send(
            EventData(
                action = Action2.PushAction("receiver_refresh"),
                category = EventName.ZALLAVO_SEND,
                label = label,
                value = 0
            )
        )

    /**
     * Paired with docNumberBlur through the shared key "receiver_doc_number".
     */
    override fun docNumberFocused(label: String): Completable =
        analytics.send(
            EventData(
                action = Action2.FocusAction("receiver_doc_number"),
                category = EventName.ZALLAVO_SEND,
                label = label,
                value = 0
            )
        )

    override fun routingNumberChanged(label: String): Completable =
        analytics.send(
            EventData(
                action = Action2.FocusAction("receiver_middle_name"),
                category = EventName.ZALLAVO_SEND,
                label = label,
                value = 0
            )
        )

    /**
     * Blur counterpart of docNumberFocused, using the same key.
     */
    override fun docNumberBlur(label: String): Completable =
        analytics.send(
            EventData(
                action = Action2.BlurAction("receiver_doc_number"),
                category = EventName.ZALLAVO_SEND,
                label = label,
                value = 0
            )
        )

    /**
     * Blur counterpart of contactEmailFocused; both use "receiver_contact_email".
     */
    override fun contactEmailBlur(label: String): Completable =
        analytics.send(
            EventData(
                action = Action2.BlurAction("receiver_contact_email"),
                category = EventName.ZALLAVO_SEND,
                label = label,
                value = 0
            )
        )

    override fun checkCardChanged(label: String): Completable =
        analytics.send(
            EventData(
                action = Action2.FocusAction("receiver_pan"),
                category = EventName.ZALLAVO_SEND,
                label = label,
                value = 0
            )
        )

    override fun bankNameChanged(label: String): Completable =
        analytics.send(
            EventData(
                action = Action2.FocusAction("receiver_first_name"),
                category = EventName.ZALLAVO_SEND,
                label = label,
                value = 0
            )
        )

    /**
     * checkCardSubmit, checkCardSubmitSuccess and checkCardSubmitFailure all use
     * "receiver_check_card" and differ only in action kind, so one card check can be followed from
     * submit to its outcome by that key.
     */
    override fun checkCardSubmitSuccess(label: String): Completable =
        analytics.send(
            EventData(
                action = Action2.SubmitSuccessAction("receiver_check_card"),
                category = EventName.ZALLAVO_SEND,
                label = label,
                value = 0
            )
        )

    /**
     * Blur counterpart of routingNumberFocused.
     */
    override fun routingNumberBlur(label: String): Completable =
        analytics.send(
            EventData(
                action = Action2.BlurAction("receiver_routing_number"),
                category = EventName.ZALLAVO_SEND,
                label = label,
                value = 0
            )
        )

    override fun temporaryCardPush(label: String): Completable =
        analytics.send(
            EventData(
                action = Action2.PushAction("sender_temporary_card"),
                category = EventName.ZALLAVO_SEND,
                label = label,
                value = 0
            )
        )

    /**
     * Unlike checkCardSubmitFailure, this event and the success event carry no payload.
     */
    override fun checkCardSubmit(label: String): Completable =
        analytics.send(
            EventData(
                action = Action2.SubmitAction("receiver_check_card"),
                category = EventName.ZALLAVO_SEND,
                label = label,
                value = 0
            )
        )

    /**
     * Focus half of the contact-number pair; contactNumberBlur sends the blur half with the same
     * key.
     */
    override fun contactNumberFocused(label: String): Completable =
        analytics.send(
            EventData(
                action = Action2.FocusAction("receiver_contact_number"),
                category = EventName.ZALLAVO_SEND,
                label = label,
                value = 0
            )
        )

    override fun contactEmailChanged(label: String): Completable =
        analytics.send(
            EventData(
                action = Action2.BlurAction("receiver_last_name"),
                category = EventName.ZALLAVO_SEND,
                label = label,
                value = 0
            )
        )

    override fun docNumberChanged(label: String): Completable =
        analytics.send(
            EventData(
                action = Action2.BlurAction("receiver_pan"),
                category = EventName.ZALLAVO_SEND,
                label = label,
                value = 0
            )
        )

    /**
     * bankNameFocused and bankNameBlur share "receiver_bank_name".
     */
    override fun bankNameFocused(label: String): Completable =
        analytics.send(
            EventData(
                action = Action2.FocusAction("receiver_bank_name"),
                category = EventName.ZALLAVO_SEND,
                label = label,
                value = 0
            )
        )

    override fun contactNameFocused(label: String): Completable =
        analytics.send(
            EventData(
                action = Action2.BlurAction("receiver_first_name"),
                category = EventName.ZALLAVO_SEND,
                label = label,
                value = 0
            )
        )

    /**
     * Takes no arguments, so unlike most methods here the label is the fixed string
     * "ReceiverScreen".
     */
    override fun close(): Completable =
        analytics.send(
            EventData(
                action = Action2.PushAction("receiver_india_account_type"),
                category = EventName.ZALLAVO_SEND,
                label = "ReceiverScreen",
                value = 0
            )
        )

    /**
     * Blur half of the bank-name pair.
     */
    override fun bankNameBlur(label: String): Completable =
        analytics.send(
            EventData(
                action = Action2.BlurAction("receiver_bank_name"),
                category = EventName.ZALLAVO_SEND,
                label = label,
                value = 0
            )
        )

    /**
     * reason is stored twice, under "reason" in actionPayload and under "failure_reason" in
     * actionPayloadV2, so for reason "declined" both maps hold "declined". An empty reason is sent
     * as is, with no check.
     */
    override fun checkCardSubmitFailure(reason: String, label: String): Completable =
        analytics.send(
            EventData(
                action = Action2.SubmitFailureAction("receiver_check_card"),
                category = EventName.ZALLAVO_SEND,
                label = label,
                value = 0,
                actionPayload = mapOf("reason" to PayloadValue.StringValue(reason)),
                actionPayloadV2 = mapOf("failure_reason" to PayloadValue.StringValue(reason))
            )
        )

    override fun refreshScreen(label: String): Completable =
        analytics.send(
            EventData(
                action = Action2.FocusAction("receiver_last_name"),
                category = EventName.ZALLAVO_SEND,
                label = label,
                value = 0
            )
        )

    override fun contactNumberChanged(label: String): Completable =
        analytics.send(
            EventData(
                action = Action2.BlurAction("receiver_middle_name"),
                category = EventName.ZALLAVO_SEND,
                label = label,
                value = 0
            )
        )

    /**
     * Blur half of the contact-number pair started by contactNumberFocused.
     */
    override fun contactNumberBlur(label: String): Completable =
        analytics.send(
            EventData(
                action = Action2.BlurAction("receiver_contact_number"),
                category = EventName.ZALLAVO_SEND,
                label = label,
                value = 0
            )
        )

    /**
     * ViewAction is used without a field key, so the label is the only thing that tells one viewed
     * screen from another in this event.
     */
    override fun viewScreen(label: String): Completable =
        analytics.send(
            EventData(
                action = Action2.ViewAction,
                category = EventName.ZALLAVO_SEND,
                label = label,
                value = 0
            )
        )

    /**
     * Push for the continue control; like the other push events it carries no payload.
     */
    override fun continuePush(label: String): Completable =
        analytics.send(
            EventData(
                action = Action2.PushAction("receiver_continue"),
                category = EventName.ZALLAVO_SEND,
                label = label,
                value = 0
            )
        )

    /**
     * Focus half of the contact-email pair closed by contactEmailBlur.
     */
    override fun contactEmailFocused(label: String): Completable =
        analytics.send(
            EventData(
                action = Action2.FocusAction("receiver_contact_email"),
                category = EventName.ZALLAVO_SEND,
                label = label,
                value = 0
            )
        )

    /**
     * Its key "receiver_new_card" appears in no other method, so this event alone counts new-card
     * taps.
     */
    override fun newCardPush(label: String): Completable =
        analytics.send(
            EventData(
                action = Action2.PushAction("receiver_new_card"),
                category = EventName.ZALLAVO_SEND,
                label = label,
                value = 0
            )
        )
}
