/*
 * Immutable view state for the card payment screen. It holds the payment flow, the loaded payment
 * methods and the one selected, the entered amount, the calculation result, errors and in-progress
 * flags. Derived members work out pre-calculation readiness, the selected card and the providers
 * that pair with the current selection. InitialArgs records how the screen was opened.
 */
package cardpayment.state

import app.payment.card.CardPaymentApi.CardPaymentCalculation
import app.error.ErrorMessage
import app.mvi.ViewState
import java.math.BigDecimal
import app.payments3.AdditionalInfo
import app.payments3.Card
import app.payments3.CardPaymentMethod
import app.payments3.CardPaymentProvider
import app.payments3.Flow
import app.payments3.PaymentMethod
import app.payments3.Restriction
import suggestions.SuggestedValues

/**
 * When startWithPreCalc is set, the amount starts as "0" rather than empty. Whether the amount can
 * be edited defaults by flow: top-up, CSC issue and empty flows allow it, host and plastic host
 * issue flows do not.
 */
data class CardPaymentState(
    val cardPaymentFlow: Flow,
    val initialArgs: InitialArgs,
    val startWithPreCalc: Boolean,
    val paymentMethods: List<CardPaymentMethod> = emptyList(),
    val selectedPaymentMethod: CardPaymentMethod? = null,
    val paymentAmount: String = if (startWithPreCalc) "0" else "",
    val calculation: CardPaymentCalculation? = null,
    val paymentChangeable: Boolean = when (cardPaymentFlow) {
        is Flow.CardIssueFlow.CscIssueFlow,
        is Flow.TopUpFlow,
        is Flow.EmptyFlow,
        -> true
        is Flow.CardIssueFlow.HostIssueFlow,
        is Flow.CardIssueFlow.PlasticHostIssueFlow,
        -> false
    },
    val suggestedValues: SuggestedValues? = null,
    val payAvailable: Boolean = false,

    val getMethodsError: ErrorMessage? = null,
    val calculationError: ErrorMessage? = null,

    val getMethodsInProgress: Boolean = false,
    val calculationInProgress: Boolean = false,
    val payInProgress: Boolean = false,
) : ViewState {

    // && binds tighter than ||, so this is ready when no pre-calculation is needed, or when a
    // calculation exists with a non-zero total. compareTo ignores scale, so a total of "0.00"
    // still counts as zero and is not ready.
    val isPreCalcReady: Boolean
        get() = !startWithPreCalc || calculation != null &&
            calculation.totalAmount.toBigDecimal().compareTo(BigDecimal.ZERO) != 0

    // A stored value, computed once at construction and again on each copy(). It is null when
    // nothing is selected or no restriction has the selected card's currency.
    val matchingOption: Restriction? =
        selectedPaymentMethod?.restrictions?.find { it.currency == selectedProvider?.currency }

    val isSavedCardFlow: Boolean
        get() = cardPaymentFlow is Flow.TopUpFlow || cardPaymentFlow is Flow.EmptyFlow

    // The empty flow takes the card from the method's source side, and every other flow takes it
    // from the destination side. The result is null unless that side carries virtual card info.
    val selectedProvider: Card?
        get() = selectedPaymentMethod?.let {
            val additionalInfo = when (cardPaymentFlow) {
                is Flow.EmptyFlow -> it.from.additionalInfo
                else -> it.to.additionalInfo
            }
            when (additionalInfo) {
                is AdditionalInfo.VirtualCardInfo -> additionalInfo.card
                else -> null
            }
        }

    /**
     * Получение доступных провайдреов для выбранного провайдера или карты.
     * Используем toSet().toList(), чтобы получить список без дубликатов.
     */
    fun getMatchingPaymentMethods(): List<CardPaymentProvider> =
        paymentMethods
            .filter { it.from.id == selectedPaymentMethod?.from?.id }
            .map { it.to }
            .toSet()
            .toList()

    // The mirror of getMatchingPaymentMethods. It keeps the methods that share the selected
    // destination id and returns their distinct source providers.
    fun getMatchingCardMethods(): List<CardPaymentProvider> =
        paymentMethods
            .filter { it.to.id == selectedPaymentMethod?.to?.id }
            .map { it.from }
            .toSet()
            .toList()

    sealed class InitialArgs {
        object NoArgs : InitialArgs()
        data class MethodType(val cardId: String, val oppositeProviderType: PaymentMethod) : InitialArgs()

        data class MethodIds(
            val fromProviderId: String,
            val toProviderId: String,
            val cardId: String?
        ) : InitialArgs() {
            companion object {
                /**
                 * cardId comes from the method's limit and is null when findLimit finds none.
                 */
                fun of(method: CardPaymentMethod) = MethodIds(
                    fromProviderId = method.from.id,
                    toProviderId = method.to.id,
                    cardId = method.findLimit()?.id
                )
            }
        }
    }
}
