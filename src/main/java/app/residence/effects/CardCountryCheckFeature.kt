/*
 * Plugs a receiver-side card check into CardCheckMiddleware by handing it a private handler that
 * adapts the generic state and action types. The handler reads card and transfer data out of the
 * screen state and builds the OK, rejection and country-mismatch actions. It also reports submit,
 * success and failure analytics under the "ExternalReceiverScreen" name.
 */
package app.residence.effects

import app.payment7.CardCheckMiddleware
import app.payments3.TransferCountry
import app.receiver.state.WbankScreenState
import app.screen.ScreenActions
import app.transfer3.CardInputAction
import domain.CardsRepository
import app.mvi.Action
import app.mvi.Event
import app.mvi.NavigationCommand
import payment.card.CardOwner
import payment.card.CardRejectReason
import talnovio.TransferMethodRepository

/**
 * isNeedCardToCountryCheck overrides the base property and stays false unless the caller passes
 * true.
 */
class CardCountryCheckFeature<T : WbankScreenState, A : Action, NC : NavigationCommand, E : Event>(
    repository: TransferMethodRepository,
    analytics: ScreenActions,
    override val isNeedCardToCountryCheck: Boolean = false,
    cardsRepository: CardsRepository
) : CardCheckMiddleware<T, A, NC, E>(
    repository,
    CardCountryCheckHandler(analytics),
    cardsRepository = cardsRepository
) {

    private class CardCountryCheckHandler<T : WbankScreenState, A : Action>(
        private val analytics: ScreenActions
    ) : CardCheckMiddleware.CardCheckInput<T, A> {

        override val role = CardOwner.RECIPIENT
        /**
         * Because A is erased, these casts are unchecked at this point, so A must be a supertype
         * of the CardInputAction types or the failure appears where the result is used.
         */
        override fun createEmptyAction() = CardInputAction.CardOk as A

        /**
         * A null reason is reported with an empty string in place of a name.
         */
        override fun rejectWithReason(reason: CardRejectReason?) =
            analytics.checkCardSubmitFailure(reason?.name ?: "", "ExternalReceiverScreen")

        /**
         * These are getters, so every read calls analytics again instead of reusing one value.
         */
        override val paymentSystemsRequest get() = analytics.checkCardSubmit("ExternalReceiverScreen")

        override val fallbackCompletable get() = analytics.checkCardSubmitSuccess("ExternalReceiverScreen")


        override fun createRejectedAction(rejectReason: CardRejectReason): A = CardInputAction.OnVerificationError(rejectReason) as A

        override fun createCountryAction(cardIssuedCountry: TransferCountry): A = CardInputAction.CardChangeAction.OnCountryVerificationError(cardIssuedCountry) as A

        /**
         * Arguments go in the order of Value's constructor: unformatted PAN, payment system,
         * preCalc id, countyTo, and then the currency of preCalc.to.
         */
        override fun mapStateToCardData(state: T): CardCheckMiddleware.Value {
            return CardCheckMiddleware.Value(
                state.unformattedPan,
                state.paymentSystem,
                state.preCalc.id,
                state.countyTo,
                state.preCalc.to.currency
            )
        }

    }

}
