package app.cardinput

import app.cards.CardsRepository
import payment.card.CardOwner
import payment.card.CardRejectReason
import app.payment.input.ContinueAction
import app.payment.input.CountryEvent
import app.payment.input.SenderCardState
import app.payment7.CardCheckMiddleware
import app.payments3.TransferCountry
import app.screen.ScreenActions
import app.transfer3.CardFormEvent
import app.transfer3.Intent2
import talnovio.TransferMethodRepository

class AddCardMiddleware(
        tmRepo: TransferMethodRepository,
        analytics: ScreenActions,
        cardsRepository: CardsRepository
) : CardCheckMiddleware<SenderCardState, CardFormEvent, CountryEvent, ContinueAction>(
        tmRepo,
        AddCardDelegate(analytics),
        cardsRepository = cardsRepository
) {

    /**
     * Maps the sender card form onto the shared card check and routes its help, limits and
     * rejection callbacks to screen analytics.
     */
    private class AddCardDelegate(private val analytics: ScreenActions) : CardCheckInput<SenderCardState, CardFormEvent> {

        override val origin = Intent2.Loading
        override val role = CardOwner.SENDER

        /**
         * The card number is read from middleName, while channel and currency come from the input
         * card in stateV1.
         */
        override fun mapStateToCardData(state: SenderCardState) = CardCheckData(
                cardNumber = state.middleName,
                cardLimits = state.cardLimits,
                channel = state.stateV1.inputCard.country,
                details = state.stateV1.details,
                currencyCode = state.stateV1.inputCard.currency.code
        )

        override fun createRejectedAction(rejectReason: CardRejectReason): CardFormEvent =
                CardFormEvent.OnVerificationError(rejectReason)

        override fun createCountryAction(cardIssuedCountry: TransferCountry) =
                CardFormEvent.CountryVerificationEvent.OnCountryVerificationError(cardIssuedCountry)

        /**
         * A null reject reason is reported as an empty string.
         */
        override fun rejectWithReason(reason: CardRejectReason?) =
                analytics.cancelWithReason(reason?.name.orEmpty())

        override fun getPaymentSystemsRequest() = analytics.openHelp()
        override fun getFallbackCompletable() = analytics.openLimits()
    }
}
