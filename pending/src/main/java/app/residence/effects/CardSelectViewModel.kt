package app.residence.effects

import app.error.ErrorHandler
import app.error.ErrorMessage
import payment.card.CardOwner
import payment.card.ExternalCard
import app.payment.card.resolveFirstName
import app.payment.card.resolveLastName
import app.payment7.CardPaymentMiddleware
import app.payment7.CardPaymentMiddleware.CardPaymentDelegate
import app.receiver.state.ReceiverCardState
import app.cards.CardsRepository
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
    CardPaymentMiddleware<ReceiverCardState, CardInputAction, CardScreenEvent, CardScreenNavigation>(
        repository,
        errorHandler,
        CardSelectCallbacks()
    ) {

    /**
     * Shared placeholder passed for both CountryInfo slots in every navigation result built here.
     */
    private companion object {
        val emptyCard = CountryInfo(-1, -1, "", "")
    }

    private class CardSelectCallbacks :
        CardPaymentDelegate<ReceiverCardState, CardScreenEvent, CardScreenNavigation> {
        override val paymentMode: CardOwner = CardOwner.SENDER
        override val isSending = true
        override val emptyAction = CardInputAction.BaseInput(FormEvent2.Clear)
        /**
         * Only BaseInput actions carrying Continue start a payment; every other action is dropped.
         */
        override fun filterPaymentActions(actions: Observable<CardInputAction>): Observable<CardInputAction> {
            return actions.ofType(CardInputAction.BaseInput::class.java)
                .filter { it.action == FormEvent2.Continue }
                .map<CardInputAction> { it }
        }

        override fun createCardAction(encodedCard: String) = CardInputAction.Done(encodedCard)

        override fun canSubmit(state: ReceiverCardState) =
            state.receiverData == null && !state.isLoading
                    && (state.cardIssuedCountry.length < 2 || state.cardIssuedCountry.length > 30
                    || state.holder.length < 2 || state.holder.length > 30)

        override fun mapErrorAction(error: ErrorMessage) = CardInputAction.BaseInput(FormEvent2.OnError(error))

        /**
         * The last argument before the list is the first six characters of cardHolder, the same
         * value cardNumber returns.
         */
        override fun cardDetailsLoaded(state: ReceiverCardState, encodedCardDetails: String, maskedPan: String) =
            CardScreenNavigation.CardDetailsResult(
                state.preCalc,
                state.cardIssuedCountry,
                state.holder,
                state.expirationDate,
                encodedCardDetails,
                state.formLayout,
                emptyCard,
                emptyCard,
                maskedPan,
                state.cardHolder.take(6),
                emptyList()
            )

        override fun emptyMessage(state: ReceiverCardState) = ""

        /**
         * Throws IllegalArgumentException when receiverData is null.
         */
        override fun selectedCard(state: ReceiverCardState) = requireNotNull(state.receiverData)

        /**
         * Needs a non-null receiverData: the second-to-last argument throws otherwise, after the
         * masked string has already been built.
         */
        override fun selectedCardState(
            state: ReceiverCardState,
            selectedCard: ExternalCard,
            encodedCvv: String?
        ) = CardScreenNavigation.SelectedCardResult(
            state.preCalc,
            resolveFirstName(selectedCard),
            resolveLastName(selectedCard),
            selectedCard.expirationDate,
            selectedCard.id,
            state.formLayout,
            emptyCard,
            emptyCard,
            "*" + state.receiverData?.pan?.takeLast(4),
            requireNotNull(state.receiverData).pan.take(6),
            emptyList()
        )

        /**
         * Holds only while the save is still loading and the temporary card is Filled.
         */
        override fun isTemporaryCardSaved(state: ReceiverCardState) =
            state.temporaryCardSaved is CardState.Filled && state.isLoading

        /**
         * Masks to the last four characters, e.g. maskedPan "411111******1234" gives "*1234".
         */
        override fun cardSavedState(state: ReceiverCardState, temporaryCardSaved: CardState.Filled) =
            CardScreenNavigation.CardDetailsResult(
                state.preCalc,
                temporaryCardSaved.firstName,
                temporaryCardSaved.lastName,
                state.expirationDate,
                temporaryCardSaved.encodedData,
                state.formLayout,
                emptyCard,
                emptyCard,
                "*" + temporaryCardSaved.maskedPan.takeLast(4),
                temporaryCardSaved.maskedDate,
                emptyList()
            )

        override fun cardNumber(state: ReceiverCardState) = state.cardHolder

        /**
         * Unchecked cast throws ClassCastException unless temporaryCardSaved is Filled, as
         * isTemporaryCardSaved requires.
         */
        override fun temporaryCard(state: ReceiverCardState) = state.temporaryCardSaved as CardState.Filled

        /**
         * This mode never has a pending card or transfer.
         */
        override fun pendingCard(state: ReceiverCardState): Nothing? = null

        override fun pendingTransfer(state: ReceiverCardState): Nothing? = null

        override fun hasError(state: ReceiverCardState) = state.receiverData != null
    }

}
