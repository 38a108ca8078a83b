/*
 * Supplies the sender-side rules to CardPaymentMiddleware through a private delegate. The delegate
 * reads card data from SenderCardState and decides which path applies: a saved card the user
 * selected (screening), a temporary card already filled in (country as CardState.Filled on SEPA),
 * or a card that must still be saved. It then builds the matching ContinueAction. Only the Idle
 * form event is passed on as a payment trigger. Errors are wrapped as CardFormEvent.OnError.
 */
package app.cardinput

import domain.CardsRepository
import app.error.ErrorHandler
import app.error.ErrorMessage
import payment.card.CardOwner
import payment.card.ExternalCard
import payment.card.ExternalCardExpirationDate
import app.payment.card.resolveFirstName
import app.payment.card.resolveLastName
import app.payment.input.ContinueAction
import app.payment.input.CountryEvent
import app.payment.input.SenderCardState
import app.payment7.CardPaymentMiddleware
import app.transfer3.CardFormEvent
import app.transfer3.CardState
import app.transfer3.Intent2
import io.reactivex.Observable

class CardDetailsMiddleware(
        cardRepository: CardsRepository,
        errorHandler: ErrorHandler
) : CardPaymentMiddleware<SenderCardState, CardFormEvent, CountryEvent, ContinueAction>(
        cardRepository,
        errorHandler,
        CardDetailsDelegate()
) {
    private companion object

    private class CardDetailsDelegate : CardPaymentDelegate<SenderCardState, CardFormEvent, CountryEvent, ContinueAction> {

        override val paymentMode = CardOwner.SENDER
        override val emptyAction = CardFormEvent.Processing
        override val isSending = true

        /**
         * Uses reference equality, so only the Idle singleton gets through and every other event
         * is dropped.
         */
        override fun filterPaymentActions(actions: Observable<CardFormEvent>): Observable<CardFormEvent> =
                actions.filter { it === CardFormEvent.Idle }

        override fun getCardNumber(state: SenderCardState) = state.middleName
        override fun getEncodedCvv(state: SenderCardState) = state.bankCode
        override fun getEncodedCardDetails(state: SenderCardState) = state.bankCode
        override fun getPendingCard(state: SenderCardState) = state.submitState
        /**
         * Throws IllegalArgumentException when screening is null, so call this only after
         * isSelectedCardPresent returns true.
         */
        override fun getSelectedCard(state: SenderCardState): ExternalCard = requireNotNull(state.screening)
        /**
         * True only when no card is selected, the flow is not SEPA, and at least one name is out
         * of range. For example, firstName "" has length 0, which is invalid, so the result is
         * true.
         */
        override fun isCardSaveRequired(state: SenderCardState) =
                state.screening == null && !state.isSepaIn && (isLengthInvalid(state.firstName) ||
                        state.lastName.isNameLengthInvalid())

        override fun isSelectedCardPresent(state: SenderCardState) = state.screening != null
        override fun isTemporaryCardSaved(state: SenderCardState) =
                state.country is CardState.Filled && state.isSepaIn

        /**
         * The unchecked cast throws ClassCastException unless country is CardState.Filled, so this
         * relies on isTemporaryCardSaved having returned true.
         */
        override fun getTemporaryCard(state: SenderCardState) = state.country as CardState.Filled

        /**
         * Both encodedCvv and screening must be non-null or requireNotNull throws. For a pan of
         * 4111111111111111 this gives maskedPan "*1111" and panBin "411111".
         */
        override fun createCardEvent(state: SenderCardState, selectedCard: ExternalCard,
                encodedCvv: String?): ContinueAction.ContinueWithToken = ContinueAction.ContinueWithToken(
                firstName = selectedCard.resolveFirstName(),
                lastName = selectedCard.resolveLastName(),
                token = selectedCard.id,
                encodedCvv = requireNotNull(encodedCvv),
                saveCard = state.cardSettings,
                countryFrom = state.stateV1.countyFrom,
                maskedPan = "*${state.screening?.pan?.takeLast(4)}",
                panBin = requireNotNull(state.screening).pan.take(6)
        )

        override fun createCardAction(encodedCard: String): CardFormEvent = CardFormEvent.Done(encodedCard)

        /**
         * Keeps only the last four characters of the stored masked number behind a single "*". The
         * BIN is taken from the temporary card unchanged.
         */
        override fun createTemporaryCardEvent(state: SenderCardState,
                temporaryCardSaved: CardState.Filled): ContinueAction.ContinueWithFullData = ContinueAction.ContinueWithFullData(
                firstName = temporaryCardSaved.firstName,
                lastName = temporaryCardSaved.lastName,
                encodedCardDetails = temporaryCardSaved.encodedData,
                saveCard = state.cardSettings,
                countryFrom = state.stateV1.countyFrom,
                maskedPan = "*" + temporaryCardSaved.maskedPan.takeLast(4),
                panBin = temporaryCardSaved.panBin
        )

        /**
         * Arguments are positional and run in the ContinueWithFullData order: names, card details,
         * save flag, country, masked number, then the first six characters of middleName as the
         * BIN.
         */
        override fun createCardSavedEvent(state: SenderCardState, encodedCardDetails: String,
                maskedPan: String): ContinueAction.ContinueWithFullData =
                state.run {
                    ContinueAction.ContinueWithFullData(
                            firstName, lastName, encodedCardDetails, cardSettings, stateV1.countyFrom, maskedPan, middleName.take(6)
                    )
                }

        override fun mapErrorAction(error: ErrorMessage): CardFormEvent = CardFormEvent.OnError(error)

        // A name is invalid when it is empty or longer than 30 characters.
        private fun String.isNameLengthInvalid(): Boolean = length < 1 || length > 30

        /**
         * Applies the same 1..30 bound as the extension above, but here to firstName, while the
         * extension checks lastName.
         */
        private fun isLengthInvalid(value: String): Boolean = value.length < 1 || value.length > 30
    }
}
