package app.residence.effects

import app.payment7.CardCheckMiddleware
import app.payments3.IssuingCountry
import app.receiver.state.WbankScreenState
import app.screen.ScreenActions
import app.transfer3.CardInputAction
import app.cards.CardsRepository
import app.mvi.Action
import app.mvi.Event
import app.mvi.NavigationCommand
import payment.card.CardOwner
import payment.card.CardRejectReason
import talnovio.TransferMethodRepository

class CardCountryCheckFeature<T : WbankScreenState, A : Action, NC : NavigationCommand, E : Event>(
    repository: TransferMethodRepository,
    analytics: ScreenActions,
    private val isNeedCardToCountryCheck: Boolean = false,
    cardsRepository: CardsRepository
) : CardCheckMiddleware<T, A, NC, E>(
    repository,
    CardCountryCheckHandler(analytics),
    cardsRepository = cardsRepository
) {

    /**
     * Off unless the constructor enables it, because the parameter defaults to false.
     */
    override fun isCardToCountryCheckNeeded() = isNeedCardToCountryCheck

    private class CardCountryCheckHandler<T : WbankScreenState, A : Action>(
        private val analytics: ScreenActions
    ) : CardCheckMiddleware.CardCheckInput<T, A> {

        /**
         * Checks are run for the card as the recipient's, not the sender's.
         */
        override val role = CardOwner.RECIPIENT
        /**
         * The cast assumes the screen's action type accepts CardInputAction values. The same holds
         * for the other actions created here.
         */
        override val emptyAction = CardInputAction.CardOk as A

        /**
         * A null reason is reported with an empty name rather than skipped.
         */
        override fun rejectWithReason(reason: CardRejectReason?) =
            analytics.checkCardSubmitFailure(reason?.name ?: "", "ExternalReceiverScreen")

        override fun getPaymentSystemsRequest() = analytics.trackPaymentSystemsRequest("ExternalReceiverScreen")

        override fun getFallbackCompletable() = analytics.trackFallback("ExternalReceiverScreen")


        override fun createRejectedAction(rejectReason: CardRejectReason): A = CardInputAction.OnVerificationError(rejectReason) as A

        override fun createCountryAction(cardIssuedCountry: IssuingCountry): A = CardInputAction.CountryVerification.OnCountryVerificationError(cardIssuedCountry) as A

        /**
         * Arguments are positional: number, expiry, country code, holder name and currency, in the
         * order CardCheckData expects.
         */
        override fun mapStateToCardData(state: T): CardCheckMiddleware.CardCheckData {
            return CardCheckMiddleware.CardCheckData(
                state.cardNumber(),
                state.cardExpiry(),
                state.transfer().countryCode(),
                state.cardHolderName(),
                state.transfer().amount().currency()
            )
        }

    }

}
