/*
 * Defines the closed set of inputs that card payment state logic reacts to, as a sealed Action
 * hierarchy. Signals without data are singleton objects, and events that carry data are data
 * classes compared by value.
 */
package cardpayment.state

import app.error.ErrorMessage
import app.payment.card.CardPaymentApi
import app.payments3.CardPaymentMethod
import app.mvi.Action
import suggestions.SuggestedValues

/**
 * Because the class is sealed, a `when` over it with no else branch must list every subtype, so a
 * new event forces each such match to handle it. Internal subtypes can only be created inside this
 * module.
 */
sealed class CardPaymentEvent : Action {

    internal object Started : CardPaymentEvent()

    internal object Refreshed : CardPaymentEvent()

    internal object Loaded : CardPaymentEvent()

    internal data class SuggestedValuesReceived(
        val suggestedValues: SuggestedValues
    ) : CardPaymentEvent()

    internal data class OnPaymentAmountChanged(
        val paymentAmount: String
    ) : CardPaymentEvent()

    internal object Retried : CardPaymentEvent()

    internal object Closed : CardPaymentEvent()

    internal object Cancelled : CardPaymentEvent()

    internal object Confirmed : CardPaymentEvent()

    internal object Paid : CardPaymentEvent()

    internal object Dismissed : CardPaymentEvent()

    internal object Reset : CardPaymentEvent()

    internal object Opened : CardPaymentEvent()

    internal data class OnProviderFromSelected(
        val position: Int
    ) : CardPaymentEvent()

    internal data class OnProviderToSelected(
        val position: Int
    ) : CardPaymentEvent()

    internal data class GetMethodsReceived(
        val methods: List<CardPaymentMethod>
    ) : CardPaymentEvent()

    internal data class GetMethodsFailed(
        val error: ErrorMessage
    ) : CardPaymentEvent()

    internal data class MethodSelected(
        val method: CardPaymentMethod
    ) : CardPaymentEvent()

    /**
     * Both fields are nullable, so a received calculation may come with an error, with neither, or
     * with both. CalculateCardPaymentFailed always carries an error.
     */
    internal data class CalculateCardPaymentReceived(
        val calculation: CardPaymentApi.CardPaymentCalculation?,
        val error: ErrorMessage?
    ) : CardPaymentEvent()

    internal data class CalculateCardPaymentFailed(
        val error: ErrorMessage
    ) : CardPaymentEvent()
}
