/*
 * Sets up the shared card-check middleware for the recipient's card. The base class gets the
 * transfer-method and card repositories, plus a callbacks object. That object reads card data from
 * state and builds the actions for ok, rejected and wrong-country results. It also reports the
 * start, success and failure of a check to analytics. isNeedPaymentSystemsCheck defaults to true
 * and is exposed as an override to the base class.
 */
package app.receiver2

import app.screen.ScreenActions
import domain.CardsRepository
import app.mvi.Action
import app.mvi.NavigationCommand
import talnovio.TransferMethodRepository
import payment.card.CardOwner
import payment.card.CardRejectReason
import app.payment7.CardCheckMiddleware
import app.payments3.TransferCountry
import app.receiver.state.WbankScreenState
import app.transfer3.CardInputAction
import io.reactivex.Completable

class CardsActor<T : WbankScreenState, A : Action, NC : NavigationCommand>(
        repository: TransferMethodRepository,
        analytics: ScreenActions,
        override val isNeedPaymentSystemsCheck: Boolean = true,
        cardsRepository: CardsRepository,
) : CardCheckMiddleware<T, A, NC, app.mvi.Event>(
        repository,
        AnalyticsCardsCallbacks<T, A>(analytics),
        cardsRepository = cardsRepository
) {
    /**
     * The set of callbacks the base middleware calls during a check; its only state is the cached
     * ok action.
     */
    private class AnalyticsCardsCallbacks<T : WbankScreenState, A : Action>(
            private val analytics: ScreenActions
    ) : CardCheckMiddleware.CardCheckInput<T, A> {

        /**
         * CardOk is cast once and reused, so createEmptyAction returns the same instance every
         * time.
         */
        @Suppress("UNCHECKED_CAST")
        private val emptyAction = CardInputAction.CardOk as A
        override val role: CardOwner = CardOwner.RECIPIENT

        override fun rejectWithReason(reason: CardRejectReason?): Completable {
            // A null reason is still reported, with an empty name.
            return analytics.checkCardSubmitFailure(reason?.name ?: "")
        }

        /**
         * These getters build a new completable on each read rather than keeping one.
         */
        override val paymentSystemsRequest: Completable
            get() = analytics.checkCardSubmit()

        override val fallbackCompletable: Completable
            get() = analytics.checkCardSubmitSuccess()

        @Suppress("UNCHECKED_CAST")
        override fun createRejectedAction(rejectReason: CardRejectReason): A {
            return CardInputAction.OnVerificationError(rejectReason) as A
        }

        override fun createEmptyAction(): A {
            return emptyAction
        }

        /**
         * Builds the check input from state: the unformatted PAN, the payment system, the
         * pre-calculation id, the destination country, and the destination currency from the
         * pre-calculation.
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

        @Suppress("UNCHECKED_CAST")
        override fun createCountryAction(cardIssuedCountry: TransferCountry): A {
            return CardInputAction.CardChangeAction.OnCountryVerificationError(cardIssuedCountry) as A
        }
    }

}
