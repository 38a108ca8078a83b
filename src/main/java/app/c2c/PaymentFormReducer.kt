/*
 * Reduces any payment option by passing each transfer event through three stages in a fixed order.
 * First comes a flow stage shared by all options, then a stage chosen by the resulting option
 * type, then a sender and label stage. The card and bank-account stages wrap the injected input
 * reducers. The label stage is built from the supplied strings, the subtitle flag and the string
 * provider.
 */
package app.c2c

import app.confirm.PaymentOption
import app.mvi.Reducer
import app.payment.input.InputCardState
import app.payment.input.InputIbanState
import app.transfer3.CardFormEvent
import app.transfer3.FormEvent
import app.transfer3.TransferEvent
import strings.StringProvider
import payment.card.CardRejectReason
import payment.card.PaymentSystem

class PaymentFormReducer(
        strings: Strings,
        cardReducer: Reducer<InputCardState, CardFormEvent>,
        ibanReducer: Reducer<InputIbanState, FormEvent>,
        isBankAccountSubtitleVisible: Boolean,
        stringProvider: StringProvider
) : Reducer<PaymentOption, TransferEvent> {

    /**
     * This wraps the constructor's card reducer, and from here on the property name shadows that
     * parameter.
     */
    private val cardReducer = PaymentStateReducer(cardReducer)
    private val bankAccountReducer = BankAccountReducer(ibanReducer)
    private val labelReducer = SenderReducer(
            strings,
            isBankAccountSubtitleVisible,
            stringProvider
    )

    override fun reduce(action: TransferEvent, state: PaymentOption): PaymentOption {
        val intermediateState = PaymentFlowReducer.reduce(action, state)
        // Dispatch uses the type after the flow stage, so an event that switches the option is
        // handled by the new type's reducer. Blik and Sofort options pass through unchanged.
        // Because this when is an expression with no else, it must cover every option type, so a
        // new type needs its own branch.
        val nextState = when (intermediateState) {
            is PaymentOption.CardOption -> cardReducer.reduce(action, intermediateState)
            is PaymentOption.SepaOption -> bankAccountReducer.reduce(action, intermediateState)
            is PaymentOption.BlikOption, is PaymentOption.SofortOption -> intermediateState
        }
        // This runs last so that labels are derived from the fully updated option of any type.
        return labelReducer.reduce(action, nextState)
    }

    /**
     * Display text and formatters passed to the label stage. paymentSystem maps a payment system
     * to text, and cardError takes an optional reject reason plus a string and may return null.
     */
    data class Strings(
            val paymentLoading: String,
            val paymentDivider: String,
            val paymentSystem: (PaymentSystem) -> String,
            val newCard: String,
            val newIban: String,
            val hasPromoCode: String,
            val panLabel: String,
            val dateLabel: String,
            val cvvLabel: String,
            val nameLabel: String,
            val lastNameLabel: String,
            val confirmString: String,
            val saveCard: String,
            val panError: String,
            val cardError: (CardRejectReason?, String) -> String?,
            val sofortTitle: String,
            val bankAccountSubTitle: String,
            val blikAccountSubTitle: String,
            val bankLabel: String,
            val ibanLabel: String,
            val saveIban: String,
            val ibanTitle: String,
            val blikTitle: String,
            val searchInput: String
    )
}
