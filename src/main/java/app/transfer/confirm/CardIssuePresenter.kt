/*
 * Adapts the shared card-check middleware to the sender's card by handing it a private delegate.
 * The delegate tells the base class that the card belongs to the sender and turns screen state
 * into the card data to check. It also builds the form events for loading, rejection and country
 * errors, and supplies the analytics completables the base class runs.
 */
package app.transfer.confirm

import app.confirm.ContinueWithData
import app.confirm.PaymentOption
import app.payment7.CardCheckMiddleware
import app.payments3.TransferCountry
import app.screen.ScreenActions
import app.transfer3.CardFormEvent
import app.transfer3.ScreenAction
import app.transfer3.TransferEvent
import domain.CardsRepository
import io.reactivex.Completable
import payment.card.CardOwner
import payment.card.CardRejectReason
import talnovio.TransferMethodRepository

class CardIssuePresenter(
    repository: TransferMethodRepository,
    analytics: ScreenActions,
    cardsRepository: CardsRepository
) : CardCheckMiddleware<PaymentOption.CardOption, TransferEvent, ScreenAction, ContinueWithData>(
    repository,
    CardIssueDelegate(analytics),
    cardsRepository = cardsRepository
) {
    private class CardIssueDelegate(
        private val analytics: ScreenActions
    ) : CardCheckMiddleware.CardCheckInput<PaymentOption.CardOption, TransferEvent> {
        override fun createEmptyAction(): CardFormEvent.Loading = CardFormEvent.Loading

        override val role = CardOwner.SENDER

        /**
         * A null reason reaches analytics as an empty name string.
         */
        override fun rejectWithReason(reason: CardRejectReason?): Completable =
            analytics.cancelWithReason(reason?.name.orEmpty())

        /**
         * These are custom getters, so each read calls analytics again and yields a new
         * Completable.
         */
        override val paymentSystemsRequest: Completable
            get() = analytics.openHelp()

        override val fallbackCompletable: Completable
            get() = analytics.openLimits()

        override fun createRejectedAction(rejectReason: CardRejectReason): CardFormEvent.OnVerificationError =
            CardFormEvent.OnVerificationError(rejectReason)

        override fun createCountryAction(cardIssuedCountry: TransferCountry): CardFormEvent.CountryVerificationEvent.OnCountryVerificationError =
            CardFormEvent.CountryVerificationEvent.OnCountryVerificationError(cardIssuedCountry)

        /**
         * The raw PAN and payment system come from the entered card, the precalc id and source
         * currency come from the precalc, and the source country comes from the state.
         */
        override fun mapStateToCardData(state: PaymentOption.CardOption): CardCheckMiddleware.Value =
            CardCheckMiddleware.Value(
                state.inputCard.unformattedPan,
                state.inputCard.paymentSystem,
                state.preCalc.id,
                state.countyFrom,
                state.preCalc.from.currency
            )
    }
}
