/*
 * Turns each FormActions callback on the pre-calculation screen into one EventData, hands it to
 * EventReporter.send and returns that send's Completable. No method keeps state, so the order of
 * calls does not change what any method sends. The action type and name are fixed per method. The
 * label is the caller's value, a fixed screen or dialog name, or the caller's nullable value with
 * PreCalcScreen as the fallback. Only exchangeDirection computes anything: it chooses which amount
 * to report based on the direction.
 */
package app.analytics3

import app.analytics2.Action2
import app.analytics2.EventData
import app.analytics2.EventName
import app.analytics2.EventReporter
import app.analytics2.PayloadValue
import app.payment5.PrecalcRequest.Direction
import app.payments3.StringAmount
import app.screen.FormActions
import io.reactivex.Completable

/**
 * Private, so it is usable only within this file. Every event uses category ZALLAVO_SEND. Where
 * data is attached, actionPayload and actionPayloadV2 carry the same values under different keys,
 * so a new field must go into both maps.
 */
internal class PreCalcTracker(
    private val analytics: EventReporter
) : FormActions {

    /**
     * The reason is sent unchanged. For example, reason "timeout" appears as "timeout" under both
     * keys, and a null label becomes PreCalcScreen.
     */
    override fun failWithReason(reason: String, label: String?) =
        analytics.send(
            EventData(
                action = Action2.SubmitFailureAction("precalc"),
                category = EventName.ZALLAVO_SEND,
                label = label ?: "PreCalcScreen",
                actionPayload =
                mapOf(
                    "reason" to PayloadValue.StringValue(reason)
                ),
                actionPayloadV2 =
                mapOf(
                    "failure_reason" to PayloadValue.StringValue(reason)
                )
            )
        )

    /**
     * Reports SubmitSuccessAction("precalc") with no payload, so only the action and label set it
     * apart from failWithReason.
     */
    override fun openSelection(label: String?) =
        analytics.send(
            EventData(
                action = Action2.SubmitSuccessAction("precalc"),
                category = EventName.ZALLAVO_SEND,
                label = label ?: "PreCalcScreen"
            )
        )

    /**
     * The label is fixed to PreCalcSelectCountryDialog whatever the caller is. The action name
     * precalc_currency_item is what separates this event from enterCode.
     */
    override fun applyCode(code: String) =
        analytics.send(
            EventData(
                action = Action2.PushAction("precalc_currency_item"),
                category = EventName.ZALLAVO_SEND,
                label = "PreCalcSelectCountryDialog",
                actionPayload =
                mapOf(
                    "code" to PayloadValue.StringValue(code)
                ),
                actionPayloadV2 =
                mapOf(
                    "currency_code" to PayloadValue.StringValue(code)
                )
            )
        )

    /**
     * Sends a plain ViewAction under the caller's label, so one method serves any screen or dialog
     * the caller names.
     */
    override fun openPicker(label: String) =
        analytics.send(
            EventData(
                action = Action2.ViewAction,
                category = EventName.ZALLAVO_SEND,
                label = label
            )
        )

    /**
     * The id string is sent as given, with no check for empty or repeated ids; the label is fixed
     * to PreCalcScreen.
     */
    override fun deleteEntry(id: String) =
        analytics.send(
            EventData(
                action = Action2.PushAction("precalc_transaction"),
                category = EventName.ZALLAVO_SEND,
                label = "PreCalcScreen",
                actionPayload =
                mapOf(
                    "id" to PayloadValue.StringValue(id)
                ),
                actionPayloadV2 =
                mapOf(
                    "transaction_id" to PayloadValue.StringValue(id)
                )
            )
        )

    /**
     * pressBack, pressCancel, pressSkip and toggleOption each send a PushAction whose name is
     * fixed per method. The label is passed through unchanged, with no payload.
     */
    override fun pressBack(label: String) =
        analytics.send(
            EventData(
                action = Action2.PushAction("precalc_to_country"),
                category = EventName.ZALLAVO_SEND,
                label = label
            )
        )

    override fun pressCancel(label: String) =
        analytics.send(
            EventData(
                action = Action2.PushAction("precalc_promo_rate"),
                category = EventName.ZALLAVO_SEND,
                label = label
            )
        )

    override fun pressSkip(label: String) =
        analytics.send(
            EventData(
                action = Action2.PushAction("precalc_send"),
                category = EventName.ZALLAVO_SEND,
                label = label
            )
        )

    override fun toggleOption(label: String) =
        analytics.send(
            EventData(
                action = Action2.PushAction("precalc_close_history"),
                category = EventName.ZALLAVO_SEND,
                label = label
            )
        )

    /**
     * pressNext and tapRecipient send BlurAction, while pressSubmit and selectBank send
     * FocusAction. The action type, and not only its name, sets these apart from the push events.
     */
    override fun pressNext(label: String) =
        analytics.send(
            EventData(
                action = Action2.BlurAction("precalc_from"),
                category = EventName.ZALLAVO_SEND,
                label = label
            )
        )

    override fun tapRecipient(label: String) =
        analytics.send(
            EventData(
                action = Action2.BlurAction("precalc_to"),
                category = EventName.ZALLAVO_SEND,
                label = label
            )
        )

    /**
     * FocusAction("precalc_to") here pairs with BlurAction("precalc_to") in tapRecipient; both
     * carry only the caller's label.
     */
    override fun pressSubmit(label: String) =
        analytics.send(
            EventData(
                action = Action2.FocusAction("precalc_to"),
                category = EventName.ZALLAVO_SEND,
                label = label
            )
        )

    /**
     * Handles the source side. Currency and country are sent unchanged, keyed currency and country
     * in the first map and from_currency and from_country in the second.
     */
    override fun chooseRecipient(label: String, currency: String, country: String) =
        analytics.send(
            EventData(
                action = Action2.SubmitAction("precalc_select_from"),
                category = EventName.ZALLAVO_SEND,
                label = label,
                actionPayload =
                mapOf(
                    "currency" to PayloadValue.StringValue(currency),
                    "country" to PayloadValue.StringValue(country)
                ),
                actionPayloadV2 =
                mapOf(
                    "from_currency" to PayloadValue.StringValue(currency),
                    "from_country" to PayloadValue.StringValue(country)
                )
            )
        )

    /**
     * Mirror of chooseRecipient for the destination side. The first-map keys are the same, so only
     * the action name precalc_select_to tells the two apart there, while the second map uses to_
     * prefixed keys.
     */
    override fun chooseCurrencyCountry(label: String, currency: String, country: String) =
        analytics.send(
            EventData(
                action = Action2.SubmitAction("precalc_select_to"),
                category = EventName.ZALLAVO_SEND,
                label = label,
                actionPayload =
                mapOf(
                    "currency" to PayloadValue.StringValue(currency),
                    "country" to PayloadValue.StringValue(country)
                ),
                actionPayloadV2 =
                mapOf(
                    "to_currency" to PayloadValue.StringValue(currency),
                    "to_country" to PayloadValue.StringValue(country)
                )
            )
        )

    /**
     * Shares the action name precalc_from with pressNext and pressRetry; only the action type
     * (Focus, Blur or Push) separates them.
     */
    override fun selectBank(label: String) =
        analytics.send(
            EventData(
                action = Action2.FocusAction("precalc_from"),
                category = EventName.ZALLAVO_SEND,
                label = label
            )
        )

    override fun pressRetry(label: String) =
        analytics.send(
            EventData(
                action = Action2.PushAction("precalc_from"),
                category = EventName.ZALLAVO_SEND,
                label = label
            )
        )

    /**
     * Like applyCode, but with action precalc_country_item and key country_code in the second map.
     */
    override fun enterCode(code: String) =
        analytics.send(
            EventData(
                action = Action2.PushAction("precalc_country_item"),
                category = EventName.ZALLAVO_SEND,
                label = "PreCalcSelectCountryDialog",
                actionPayload =
                mapOf(
                    "code" to PayloadValue.StringValue(code)
                ),
                actionPayloadV2 =
                mapOf(
                    "country_code" to PayloadValue.StringValue(code)
                )
            )
        )

    /**
     * Sends a ViewAction for PreCalcSelectCountryDialog with no payload. The method takes no
     * arguments, so nothing about a payment is recorded.
     */
    override fun confirmPayment() =
        analytics.send(
            EventData(
                action = Action2.ViewAction,
                category = EventName.ZALLAVO_SEND,
                label = "PreCalcSelectCountryDialog"
            )
        )

    /**
     * Reports one amount, the one on the side chosen by direction, together with both currency
     * names.
     */
    override fun exchangeDirection(
        from: StringAmount,
        to: StringAmount,
        direction: Direction,
        label: String?
    ): Completable {

        // Any direction other than Direction.TO is reported as FROM.
        val leg =
            if (direction == Direction.TO) "TO"
            else
                "FROM"

        // Example: with from.value "100" and to.value "92", direction TO sends leg TO and amount
        // "92", and any other direction sends "100". The amount stays the StringAmount's string
        // and is not parsed.
        val amount =
            if (direction == Direction.TO) to.value
            else
                from.value

        // Both currency names are sent whatever the direction, so the currency pair is present
        // even though only one amount is.
        return analytics.send(
            EventData(
                action = Action2.SubmitAction("precalc"),
                category = EventName.ZALLAVO_SEND,
                label = label ?: "PreCalcScreen",
                actionPayload =
                mapOf(
                    "leg" to PayloadValue.StringValue(leg),
                    "amount" to PayloadValue.StringValue(amount),
                    "fromCurrency" to PayloadValue.StringValue(from.currency.name),
                    "toCurrency" to PayloadValue.StringValue(to.currency.name)
                ),
                actionPayloadV2 =
                mapOf(
                    "precalc_leg" to PayloadValue.StringValue(leg),
                    "precalc_amount" to PayloadValue.StringValue(amount),
                    "precalc_from_currency" to PayloadValue.StringValue(from.currency.name),
                    "precalc_to_currency" to PayloadValue.StringValue(to.currency.name)
                )
            )
        )
    }

    /**
     * inputAmount, inputFee and inputLabel are label-only PushAction events. inputAmount shares
     * precalc_to with tapRecipient and pressSubmit and is told apart from them by action type.
     */
    override fun inputAmount(label: String) =
        analytics.send(
            EventData(
                action = Action2.PushAction("precalc_to"),
                category = EventName.ZALLAVO_SEND,
                label = label
            )
        )

    override fun inputFee(label: String) =
        analytics.send(
            EventData(
                action = Action2.PushAction("precalc_refresh"),
                category = EventName.ZALLAVO_SEND,
                label = label
            )
        )

    /**
     * Push of precalc_from_country. As with the other label-only methods, an empty label is sent
     * as is.
     */
    override fun inputLabel(label: String) =
        analytics.send(
            EventData(
                action = Action2.PushAction("precalc_from_country"),
                category = EventName.ZALLAVO_SEND,
                label = label
            )
        )
}
