/*
 * Configures CardPaymentMiddleware with a sender-side delegate for the card screen. The delegate
 * reads ReceiverCardStateOld and builds actions and navigation results from it. A Continue input
 * is the payment trigger. Each result is built from one of three sources: the selected saved card,
 * a temporarily saved card, or the typed card data. Every result carries empty country info and an
 * empty list. The pending card and the encoded CVV are null here.
 */
package app.residence.effects

import app.error.ErrorHandler
import app.error.ErrorMessage
import payment.card.CardOwner
import payment.card.ExternalCard
import app.payment.card.resolveFirstName
import app.payment.card.resolveLastName
import app.payment7.CardPaymentMiddleware
import app.payment7.CardPaymentMiddleware.CardPaymentDelegate
import app.receiver.state.ReceiverCardStateOld
import domain.CardsRepository
import app.screen3.CardScreenEvent
import app.screen3.CardScreenNavigation
import app.transfer3.CardInputAction
import app.transfer3.CardState
import app.transfer3.CountryInfo
import app.transfer3.FormEvent2
import io.reactivex.Observable

class CardSelectViewModel(
    repository: CardsRepository,
    errorHandler: ErrorHandler
) :
    CardPaymentMiddleware<ReceiverCardStateOld, CardInputAction, CardScreenEvent, CardScreenNavigation>(
        repository,
        errorHandler,
        CardSelectCallbacks()
    ) {

    private companion object {
        /**
         * Country value with -1 ids and empty strings, passed in both country positions of every
         * result built below.
         */
        val emptyCard = CountryInfo(-1, -1, "", "")
    }

    private class CardSelectCallbacks :
        CardPaymentDelegate<ReceiverCardStateOld, CardInputAction, CardScreenEvent, CardScreenNavigation> {
        override val paymentMode: CardOwner = CardOwner.SENDER
        override val isSending = true
        override val emptyAction = CardInputAction.BaseInput(FormEvent2.Clear)
        /**
         * Keeps only BaseInput actions that wrap FormEvent2.Continue, and map widens them back to
         * CardInputAction.
         */
        override fun filterPaymentActions(actions: Observable<CardInputAction>): Observable<CardInputAction> {
            return actions.ofType(CardInputAction.BaseInput::class.java)
                .filter { it.action == FormEvent2.Continue }
                .map<CardInputAction> { it }
        }

        override fun createCardAction(encodedCard: String) = CardInputAction.Done(encodedCard)

        /**
         * True only when no card is selected, nothing is loading, and either name has fewer than 2
         * or more than 30 characters. For example, firstName "A" (length 1) with no selection and
         * isLoading false gives true.
         */
        override fun isCardSaveRequired(state: ReceiverCardStateOld) =
            state.selectedCard == null && !state.isLoading
                    && (state.firstName.length < 2 || state.firstName.length > 30
                    || state.lastName.length < 2 || state.lastName.length > 30)

        override fun mapErrorAction(error: ErrorMessage) = CardInputAction.BaseInput(FormEvent2.OnError(error))

        /**
         * The last argument before the list is the first six characters of unformattedPan, the same
         * value cardNumber returns.
         */
        override fun createCardSavedEvent(state: ReceiverCardStateOld, encodedCardDetails: String, maskedPan: String) =
            CardScreenNavigation.CardDetailsResult(
                state.preCalc,
                state.firstName,
                state.lastName,
                null,
                encodedCardDetails,
                state.middleName,
                emptyCard,
                emptyCard,
                maskedPan,
                state.unformattedPan.take(6),
                emptyList()
            )

        /**
         * Returns an empty string for every state.
         */
        override fun getEncodedCardDetails(state: ReceiverCardStateOld) = ""

        /**
         * Throws IllegalArgumentException when selectedCard is null.
         */
        override fun getSelectedCard(state: ReceiverCardStateOld) = requireNotNull(state.selectedCard)

        /**
         * Needs a non-null selectedCard: the second-to-last argument throws otherwise, after the
         * masked string has already been built.
         */
        override fun createCardEvent(
            state: ReceiverCardStateOld,
            selectedCard: ExternalCard,
            encodedCvv: String?
        ) = CardScreenNavigation.SelectedCardResult(
            state.preCalc,
            resolveFirstName(selectedCard),
            resolveLastName(selectedCard),
            selectedCard.expirationDate,
            selectedCard.id,
            state.middleName,
            emptyCard,
            emptyCard,
            "*" + state.selectedCard?.pan?.takeLast(4),
            requireNotNull(state.selectedCard).pan.take(6),
            emptyList()
        )

        /**
         * True only while the temporary card is CardState.Filled and the state is still loading.
         */
        override fun isTemporaryCardSaved(state: ReceiverCardStateOld) =
            state.temporaryCardSaved is CardState.Filled && state.isLoading

        /**
         * Masks the PAN as "*" plus its last four characters, so "1234567812345678" gives "*5678".
         * The masked date takes the position where the other results put the PAN prefix.
         */
        override fun createTemporaryCardEvent(state: ReceiverCardStateOld, temporaryCardSaved: CardState.Filled) =
            CardScreenNavigation.CardDetailsResult(
                state.preCalc,
                temporaryCardSaved.firstName,
                temporaryCardSaved.lastName,
                null,
                temporaryCardSaved.encodedData,
                state.middleName,
                emptyCard,
                emptyCard,
                "*" + temporaryCardSaved.maskedPan.takeLast(4),
                temporaryCardSaved.maskedDate,
                emptyList()
            )

        /**
         * Returns the whole unformattedPan, not the six-character prefix used in
         * createCardSavedEvent.
         */
        override fun getCardNumber(state: ReceiverCardStateOld) = state.unformattedPan

        /**
         * Precondition: temporaryCardSaved must be CardState.Filled, which isTemporaryCardSaved
         * checks; otherwise the cast throws ClassCastException.
         */
        override fun getTemporaryCard(state: ReceiverCardStateOld) = state.temporaryCardSaved as CardState.Filled

        /**
         * This screen has no pending card and no encoded CVV, so both getters return null.
         */
        override fun getPendingCard(state: ReceiverCardStateOld): Nothing? = null

        override fun getEncodedCvv(state: ReceiverCardStateOld): Nothing? = null

        /**
         * The same null check that getSelectedCard depends on through requireNotNull.
         */
        override fun isSelectedCardPresent(state: ReceiverCardStateOld) = state.selectedCard != null
    }

}
