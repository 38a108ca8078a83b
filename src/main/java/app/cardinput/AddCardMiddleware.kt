/*
 * Sets up the card-check step for the sender card form by passing a private delegate to
 * CardCheckMiddleware. The delegate reads the card number, card system, precalculation id, country
 * and currency from SenderCardState and packs them into a CardCheckMiddleware.Value. It turns a
 * rejection or an issuing-country result into a CardFormEvent. Analytics calls are routed through
 * the ScreenActions instance given to the constructor.
 */
package app.cardinput

import domain.CardsRepository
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

    private class AddCardDelegate(private val analytics: ScreenActions) : CardCheckInput<SenderCardState, CardFormEvent> {

        override fun createEmptyAction() = CardFormEvent.Loading
        override val role = CardOwner.SENDER

        /**
         * Card fields come from state properties whose names differ from their roles: the card
         * number is read from middleName and the card system from cardLimits.
         */
        override fun mapStateToCardData(state: SenderCardState) = CardCheckMiddleware.Value(
                pan = state.middleName,
                system = state.cardLimits,
                precalcId = state.stateV1.preCalc.id,
                country = state.stateV1.countyFrom,
                currency = state.stateV1.preCalc.from.currency
        )

        override fun createRejectedAction(rejectReason: CardRejectReason): CardFormEvent =
                CardFormEvent.OnVerificationError(rejectReason)

        override fun createCountryAction(cardIssuedCountry: TransferCountry) =
                CardFormEvent.CountryVerificationEvent.OnCountryVerificationError(cardIssuedCountry)

        /**
         * A null reason is reported through orEmpty, so cancelWithReason always receives a
         * non-null string.
         */
        override fun rejectWithReason(reason: CardRejectReason?) =
                analytics.cancelWithReason(reason?.name.orEmpty())

        /**
         * These are getters, not stored values, so each read calls analytics again.
         */
        override val paymentSystemsRequest get() = analytics.openHelp()
        override val fallbackCompletable get() = analytics.openLimits()
    }
}
