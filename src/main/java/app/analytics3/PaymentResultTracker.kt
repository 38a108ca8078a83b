/*
 * Turns each WebBridge callback into one analytics event and returns the Completable that
 * EventReporter.send gives back. Most callbacks take a payment method string, which is added to
 * actionPayloadV2 under "payment_method". clearSession is the only callback that calls the
 * payments API: it asks for paid C2C payments on the io scheduler, keeps only a successful
 * response that holds an incoming and outgoing pair, and then sends the unique active user event.
 * setVerificationStatus builds its payload through buildPaymentParams, which maps each
 * PaymentStatus subtype to a name string. The callbacks share no mutable state and can be called
 * in any order.
 */
package app.analytics3

import app.analytics2.Action2.PushAction
import app.analytics2.Action2.SubmitAction
import app.analytics2.Action2.SubmitFailureAction
import app.analytics2.Action2.SubmitSuccessAction
import app.analytics2.Action2.ViewAction
import app.analytics2.EventData
import app.analytics2.EventName.ZALLAVO_SEND
import app.analytics2.EventReporter
import app.analytics2.PayloadValue
import app.network2.PaymentsApi
import app.payment5.PaymentStatus
import app.payments3.PaymentState
import app.payments3.TransactionType
import schedulers.SchedulersProvider
import app.screen.WebBridge
import com.zallavo.data.sources.rest.payments.PaymentDto
import io.reactivex.Completable

/**
 * Every event goes out under ZALLAVO_SEND with the same screen name. In clearSession, a response
 * whose status code is not "OK", or a list that fails the pair check, completes without sending
 * anything.
 */
internal class PaymentResultTracker(
    private val analytics: EventReporter,
    private val terminalV2Api: PaymentsApi,
    private val schedulersProvider: SchedulersProvider
) : WebBridge {

    /**
     * Holds the label placed on every EventData built here, so changing it renames the label of
     * all events from this tracker.
     */
    private companion object {
        private const val SCREEN_NAME = "PaymentResultScreen"
    }

    // Reports a unique active user once both legs of a C2C transfer are paid.
    override fun clearSession(): Completable = terminalV2Api.getPayments(
        0,
        4,
        typeFilter = arrayOf(TransactionType.C2C_IN, TransactionType.C2C_OUT),
        state = "PAID"
    )
        .filter { it.status.code == "OK" }
        .map { it.body.entities }
        .filter(::isC2cTransferPair)
        .flatMapCompletable(::sendUniqueActiveUserEvent)
        .subscribeOn(schedulersProvider.io())

    /**
     * Sends the id twice: under "id" in actionPayload and under "payment_id" in actionPayloadV2,
     * next to the method. openItem and selectItem build the same payload and differ only in the
     * action.
     */
    override fun closeItem(id: String, method: String): Completable = analytics.send(
        EventData(
            action = SubmitFailureAction("payment_result"),
            category = ZALLAVO_SEND,
            label = SCREEN_NAME,
            actionPayload = mapOf("id" to PayloadValue.StringValue(id)),
            actionPayloadV2 = mapOf(
                "payment_id" to PayloadValue.StringValue(id),
                "payment_method" to PayloadValue.StringValue(method),
            )
        )
    )

    /**
     * Like the unique active user event, this view event carries no payload at all, not even the
     * payment method.
     */
    override fun reload(): Completable = analytics.send(
        EventData(
            action = ViewAction,
            category = ZALLAVO_SEND,
            label = SCREEN_NAME
        )
    )

    /**
     * The success counterpart of closeItem; both use the same action name and payload keys, and
     * only the action type differs.
     */
    override fun openItem(id: String, method: String): Completable =
        analytics.send(
            EventData(
                action = SubmitSuccessAction("payment_result"),
                category = ZALLAVO_SEND,
                label = SCREEN_NAME,
                actionPayload = mapOf("id" to PayloadValue.StringValue(id)),
                actionPayloadV2 = mapOf(
                    "payment_id" to PayloadValue.StringValue(id),
                    "payment_method" to PayloadValue.StringValue(method),
                )
            )
        )

    /**
     * Fills in the nullable WebView error fields with defaults so every key is always present. A
     * null code is sent as -1 and 404 as 404L; a null description or url becomes an empty string.
     * Only actionPayloadV2 is filled here.
     */
    override fun reportLoadError(
        code: Int?,
        description: String?,
        url: String?,
        method: String
    ): Completable =
        analytics.send(
            EventData(
                action = SubmitFailureAction("payment_result_web_view"),
                category = ZALLAVO_SEND,
                label = SCREEN_NAME,
                actionPayloadV2 = mapOf(
                    "error_code" to PayloadValue.LongValue(code?.toLong() ?: -1L),
                    "error_description" to PayloadValue.StringValue(description.orEmpty()),
                    "error_resource_url" to PayloadValue.StringValue(url.orEmpty()),
                    "payment_method" to PayloadValue.StringValue(method),
                )
            )
        )

    /**
     * All inputs are non-null, so they are sent as given. lineNumber is widened to Long because
     * numeric payload values are LongValue. The "_console" suffix keeps these events apart from
     * the load errors sent by reportLoadError.
     */
    override fun reportJsError(
        lineNumber: Int,
        sourceId: String,
        message: String,
        method: String
    ): Completable =
        analytics.send(
            EventData(
                action = SubmitFailureAction("payment_result_web_view_console"),
                category = ZALLAVO_SEND,
                label = SCREEN_NAME,
                actionPayloadV2 = mapOf(
                    "error_line_number" to PayloadValue.LongValue(lineNumber.toLong()),
                    "error_source_id" to PayloadValue.StringValue(sourceId),
                    "error_message" to PayloadValue.StringValue(message),
                    "payment_method" to PayloadValue.StringValue(method),
                )
            )
        )

    /**
     * Uses a plain SubmitAction named "payment_result_time_out" rather than a success or failure
     * action. The id and method payload matches openItem and closeItem.
     */
    override fun selectItem(id: String, method: String): Completable =
        analytics.send(
            EventData(
                action = SubmitAction("payment_result_time_out"),
                category = ZALLAVO_SEND,
                label = SCREEN_NAME,
                actionPayload = mapOf("id" to PayloadValue.StringValue(id)),
                actionPayloadV2 = mapOf(
                    "payment_id" to PayloadValue.StringValue(id),
                    "payment_method" to PayloadValue.StringValue(method),
                )
            )
        )

    /**
     * The payload comes entirely from buildPaymentParams, so it always holds "payment_status" and
     * "payment_method" and, for two statuses, one extra key.
     */
    override fun setVerificationStatus(status: PaymentStatus, method: String): Completable =
        analytics.send(
            EventData(
                action = SubmitSuccessAction("payment_result_status"),
                category = ZALLAVO_SEND,
                label = SCREEN_NAME,
                actionPayloadV2 = buildPaymentParams(status, method)
            )
        )

    /**
     * Sends a PushAction that carries only the method. It is identical to sendEvent except for the
     * "_acs" action name.
     */
    override fun logEvent(method: String): Completable =
        analytics.send(
            EventData(
                action = PushAction("payment_result_acs"),
                category = ZALLAVO_SEND,
                label = SCREEN_NAME,
                actionPayloadV2 = mapOf("payment_method" to PayloadValue.StringValue(method))
            )
        )

    /**
     * Same shape as logEvent, with the action name "payment_result_redirect".
     */
    override fun sendEvent(method: String): Completable =
        analytics.send(
            EventData(
                action = PushAction("payment_result_redirect"),
                category = ZALLAVO_SEND,
                label = SCREEN_NAME,
                actionPayloadV2 = mapOf("payment_method" to PayloadValue.StringValue(method))
            )
        )

    /**
     * Sends an event with no payload. clearSession calls it once, and only when the fetched list
     * passes isC2cTransferPair.
     */
    private fun sendUniqueActiveUserEvent(payments: List<PaymentDto>): Completable = analytics.send(
        EventData(
            action = SubmitSuccessAction("payment_result_unique_active_user"),
            category = ZALLAVO_SEND,
            label = SCREEN_NAME
        )
    )

    // True when exactly two paid payments form one incoming and one outgoing C2C transfer.
    private fun isC2cTransferPair(payments: List<PaymentDto>): Boolean {
        // Example: [C2C_IN PAID, C2C_OUT PAID] passes. [C2C_IN, C2C_IN] fails because no C2C_OUT
        // is present. Three paid items fail the size check, and so does an empty list.
        return payments.size == 2
                && payments.all { it.state.code == PaymentState.PAID }
                && payments.any { it.type == TransactionType.C2C_IN }
                && payments.any { it.type == TransactionType.C2C_OUT }
    }

    /**
     * The when is used as a value, so it must be exhaustive without an else. Adding a new
     * PaymentStatus subtype stops compilation until a branch is added here.
     */
    private fun buildPaymentParams(paymentStatus: PaymentStatus, paymentMethod: String): Map<String, PayloadValue.StringValue> {
        // Each branch returns a map with "payment_status" set to a string literal. Renaming a
        // subtype therefore does not change the reported value unless the literal is also edited.
        val paymentMap: Map<String, PayloadValue.StringValue> = when (paymentStatus) {
            is PaymentStatus.Accepted -> {
                mapOf("payment_status" to PayloadValue.StringValue("Accepted"))
            }
            is PaymentStatus.Acs -> {
                mapOf("payment_status" to PayloadValue.StringValue("Acs"))
            }
            is PaymentStatus.ConfirmationRequired -> {
                // The only branch besides NextPaymentRequired that adds a second key, taken from
                // the status's confirmationId.
                mapOf("payment_status" to PayloadValue.StringValue("ConfirmationRequired"),
                    "confirmation_id" to PayloadValue.StringValue(paymentStatus.confirmationId))
            }
            is PaymentStatus.ConsentRequired -> {
                mapOf("payment_status" to PayloadValue.StringValue("ConsentRequired"))
            }
            is PaymentStatus.Error -> {
                mapOf("payment_status" to PayloadValue.StringValue("Error"))
            }
            is PaymentStatus.External -> {
                mapOf("payment_status" to PayloadValue.StringValue("External"))
            }
            is PaymentStatus.InProgress -> {
                mapOf("payment_status" to PayloadValue.StringValue("InProgress"))
            }
            is PaymentStatus.NextPaymentRequired -> {
                // nextPaymentId is nullable and is sent as an empty string when null, so the key
                // is always present for this status.
                mapOf("payment_status" to PayloadValue.StringValue("NextPaymentRequired"),
                    "payment_next_payment_id" to PayloadValue.StringValue(paymentStatus.nextPaymentId.orEmpty()))
            }
            is PaymentStatus.Paid -> {
                mapOf("payment_status" to PayloadValue.StringValue("Paid"))
            }
            is PaymentStatus.QuestionnaireRequired -> {
                mapOf("payment_status" to PayloadValue.StringValue("QuestionnaireRequired"))
            }
            is PaymentStatus.RedirectRequiredBlik -> {
                mapOf("payment_status" to PayloadValue.StringValue("RedirectRequiredBlik"))
            }
            is PaymentStatus.RedirectRequiredCard -> {
                mapOf("payment_status" to PayloadValue.StringValue("RedirectRequiredCard"))
            }
            is PaymentStatus.RedirectRequiredJcc -> {
                mapOf("payment_status" to PayloadValue.StringValue("RedirectRequiredJcc"))
            }
            is PaymentStatus.RedirectRequiredJccDecrypted -> {
                mapOf("payment_status" to PayloadValue.StringValue("RedirectRequiredJccDecrypted"))
            }
            is PaymentStatus.RedirectRequiredJccEncrypted -> {
                mapOf("payment_status" to PayloadValue.StringValue("RedirectRequiredJccEncrypted"))
            }
            is PaymentStatus.RedirectRequiredSepa -> {
                mapOf("payment_status" to PayloadValue.StringValue("RedirectRequiredSepa"))
            }
            is PaymentStatus.RedirectRequiredSofort -> {
                mapOf("payment_status" to PayloadValue.StringValue("RedirectRequiredSofort"))
            }
            // Timeout is matched by equality instead of an `is` check, because it is referenced as
            // a single object.
            PaymentStatus.Timeout -> {
                mapOf("payment_status" to PayloadValue.StringValue("Timeout"))
            }
            is PaymentStatus.Wait -> {
                mapOf("payment_status" to PayloadValue.StringValue("Wait"))
            }
            is PaymentStatus.Threeds2CheckRequired -> {
                mapOf("payment_status" to PayloadValue.StringValue("Threeds2CheckRequired"))
            }
            is PaymentStatus.Threeds2PreCheckRequired -> {
                mapOf("payment_status" to PayloadValue.StringValue("Threeds2PreCheckRequired"))
            }
        }
        // Adding a pair to the map returns a new map with the method appended. For example, Paid
        // with "card" gives {payment_status=Paid, payment_method=card}. No branch sets
        // "payment_method" itself, so nothing is overwritten.
        return paymentMap + ("payment_method" to PayloadValue.StringValue(paymentMethod))
    }
}
