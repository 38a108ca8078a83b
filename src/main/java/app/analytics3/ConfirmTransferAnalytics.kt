/*
 * Reports confirm-transfer screen events by building one EventData per call and returning the
 * Completable from analytics.send; the EventData is built as soon as a method is called, before
 * any subscription. "confirm_transfer" is sent as push, submit, success and failure actions,
 * "confirm_transfer_apply_promo_code" as submit, success and failure, and reviewTransfer sends a
 * nameless view. Events with details fill actionPayload and actionPayloadV2 with the same values
 * under different keys. No state is kept between calls.
 */
package app.analytics3

import app.analytics2.Action2
import app.analytics2.EventReporter
import app.analytics2.EventData
import app.analytics2.EventName
import app.analytics2.PayloadValue
import app.screen.ConfirmTransferActions
import io.reactivex.Completable

/**
 * Every event uses category ZALLAVO_SEND. The promo-code events take their label from the caller;
 * the rest always use "ConfirmTransferScreen".
 */
internal class ConfirmTransferAnalytics(
    private val analytics: EventReporter,
) : ConfirmTransferActions {

    /**
     * The reason text goes into both payloads, as "reason" in the first and "failure_reason" in
     * V2.
     */
    override fun applyPromoCodeSubmitFailed(reason: String, label: String): Completable = analytics.send(
        EventData(
            action = Action2.SubmitFailureAction(name = "confirm_transfer_apply_promo_code"),
            category = EventName.ZALLAVO_SEND,
            label = label,
            actionPayload = mapOf(
                "reason" to PayloadValue.StringValue(reason)
            ),
            actionPayloadV2 = mapOf(
                "failure_reason" to PayloadValue.StringValue(reason)
            ),
        )
    )

    /**
     * Sends the plain SubmitAction for "confirm_transfer", the same action name that
     * confirmTransferFailed and submitPayment use for failure and success; id appears as
     * "precalcId" and "precalc_id", and method only in V2.
     */
    override fun cancelTransfer(id: String, method: String): Completable = analytics.send(
        EventData(
            action = Action2.SubmitAction(name = "confirm_transfer"),
            category = EventName.ZALLAVO_SEND,
            label = "ConfirmTransferScreen",
            actionPayload = mapOf(
                "precalcId" to PayloadValue.StringValue(id)
            ),
            actionPayloadV2 = mapOf(
                "precalc_id" to PayloadValue.StringValue(id),
                "payment_method" to PayloadValue.StringValue(method),
            ),
        )
    )

    override fun confirmTransfer(): Completable = analytics.send(
        EventData(
            action = Action2.PushAction(name = "confirm_transfer"),
            category = EventName.ZALLAVO_SEND,
            label = "ConfirmTransferScreen",
        )
    )

    /**
     * ViewAction takes no name, so this event is identified only by its category and label.
     */
    override fun reviewTransfer(): Completable = analytics.send(
        EventData(
            action = Action2.ViewAction,
            category = EventName.ZALLAVO_SEND,
            label = "ConfirmTransferScreen",
        )
    )

    override fun applyPromoCode(label: String): Completable = analytics.send(
        EventData(
            action = Action2.SubmitAction(name = "confirm_transfer_apply_promo_code"),
            category = EventName.ZALLAVO_SEND,
            label = label,
        )
    )

    /**
     * Same payload shape as cancelTransfer but as a SubmitFailureAction; unlike
     * applyPromoCodeSubmitFailed it carries no reason text.
     */
    override fun confirmTransferFailed(id: String, method: String): Completable = analytics.send(
        EventData(
            action = Action2.SubmitFailureAction(name = "confirm_transfer"),
            category = EventName.ZALLAVO_SEND,
            label = "ConfirmTransferScreen",
            actionPayload = mapOf(
                "precalcId" to PayloadValue.StringValue(id)
            ),
            actionPayloadV2 = mapOf(
                "precalc_id" to PayloadValue.StringValue(id),
                "payment_method" to PayloadValue.StringValue(method),
            ),
        )
    )

    /**
     * payment and id go into both payloads, with camelCase keys in the first and snake_case in V2
     * (payment becomes "payment_id"); method is sent in V2 only.
     */
    override fun submitPayment(id: String, payment: String, method: String): Completable = analytics.send(
        EventData(
            action = Action2.SubmitSuccessAction(name = "confirm_transfer"),
            category = EventName.ZALLAVO_SEND,
            label = "ConfirmTransferScreen",
            actionPayload = mapOf(
                "payment" to PayloadValue.StringValue(payment),
                "precalcId" to PayloadValue.StringValue(id)
            ),
            actionPayloadV2 = mapOf(
                "payment_id" to PayloadValue.StringValue(payment),
                "precalc_id" to PayloadValue.StringValue(id),
                "payment_method" to PayloadValue.StringValue(method),
            ),
        )
    )

    /**
     * Sends the success variant of the promo-code action with the precalc id, alongside
     * applyPromoCode and applyPromoCodeSubmitFailed; V2 has no payment_method here.
     */
    override fun updateRecipient(id: String, label: String): Completable = analytics.send(
        EventData(
            action = Action2.SubmitSuccessAction(name = "confirm_transfer_apply_promo_code"),
            category = EventName.ZALLAVO_SEND,
            label = label,
            actionPayload = mapOf(
                "precalcId" to PayloadValue.StringValue(id)
            ),
            actionPayloadV2 = mapOf(
                "precalc_id" to PayloadValue.StringValue(id),
            ),
        )
    )
}
