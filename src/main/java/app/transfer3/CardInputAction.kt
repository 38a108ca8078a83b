/*
 * Defines the closed set of card-entry events. Each event is both a CardFormEvent.CardInputEvent
 * and a DetailsAction, so one value can travel through either channel. Nested sealed subgroups
 * cover saving, card or country changes, country checks and PAN typing. They let a handler match a
 * whole group at once, and a when over them is checked by the compiler for every case.
 */
package app.transfer3

import app.payments3.TransferCountry
import payment.card.CardRejectReason
import payment.card.PaymentSystem

sealed class CardInputAction: CardFormEvent.CardInputEvent(), DetailsAction {

    data class OnVerificationError(
        val error: CardRejectReason
    ) : CardInputAction()

    data class Done(
        val encodedCard: String
    ) : CardInputAction()

    data object CardOk : CardInputAction()

    /**
     * Wraps a FormEvent2 so that a generic form event can pass through the card-input channel.
     */
    data class BaseInput(
        val action: FormEvent2
    ): CardInputAction()

    sealed class SaveCardAction: CardInputAction() {

        data class OnSaveCardChanged(val value: Boolean) : SaveCardAction()

        data object SelectTemporary : SaveCardAction()

        data object UnselectCard : SaveCardAction()
    }

    sealed class CardChangeAction : CardInputAction() {

        data object OnShow : CardChangeAction()

        data object OnCountryChange : CardChangeAction()

        data object OnCardChange : CardChangeAction()

        data class OnCountryVerificationError(val cardIssuedCountry: TransferCountry) :
            CardChangeAction()
    }

    sealed class CountryAction : CardInputAction() {

        data object WrongCountry : CountryAction()
    }

    sealed class PanInputAction: CardInputAction() {

        data class OnAvailablePaymentSystemsCheck(
            val value: List<PaymentSystem>
        ) : PanInputAction()

        data object OnPanBlur : PanInputAction()

        /**
         * Carries the PAN both as shown and as raw text, plus a cursor index, so one event gives
         * the consumer both text forms and the cursor together.
         */
        data class OnPanChanged(
            val formattedPan: String,
            val unformattedPan: String,
            val panCursor: Int
        ) : PanInputAction()
    }
}
