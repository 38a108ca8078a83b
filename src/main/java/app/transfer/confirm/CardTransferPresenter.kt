/*
 * Configures the shared card payment middleware for the sender side of a transfer, passing the
 * cards repository and error handler through with a private delegate. The delegate's overrides
 * read the card option state to answer whether a card is selected, whether a temporary card is
 * filled and whether the names fail validation. They also build the ContinueWithData payload: a
 * full-data event for a new or temporary card, or a token event for a selected saved card.
 */
package app.transfer.confirm

import app.confirm.ContinueWithData
import app.confirm.PaymentOption
import app.error.ErrorHandler
import app.error.ErrorMessage
import app.payment7.CardPaymentMiddleware
import app.transfer3.CardFormEvent
import app.transfer3.CardState
import app.transfer3.ScreenAction
import app.transfer3.TransferEvent
import io.reactivex.Observable
import domain.CardsRepository
import payment.card.CardOwner
import payment.card.ExternalCard
import payment.card.ExternalCardExpirationDate
import payment.card.requireFirstName
import payment.card.requireLastName

internal class CardTransferPresenter(
    repository: CardsRepository,
    errorHandler: ErrorHandler,
) : CardPaymentMiddleware<PaymentOption.CardOption, TransferEvent, ScreenAction, ContinueWithData>(
    repository,
    errorHandler,
    CardTransferDelegate()
) {
    private class CardTransferDelegate :
        CardPaymentMiddleware.CardPaymentDelegate<PaymentOption.CardOption, TransferEvent, ScreenAction, ContinueWithData> {
        /**
         * These fixed settings make this delegate a sending one that acts for CardOwner.SENDER and
         * uses CardFormEvent.Processing as its empty action.
         */
        override val isSending: Boolean = true
        override val paymentMode: CardOwner = CardOwner.SENDER
        override val emptyAction: CardFormEvent.Processing = CardFormEvent.Processing

        // A single "." is accepted as a last name.
        private fun isLastNameInvalid(value: String): Boolean {
            // Last names must be 2 to 30 characters long, or exactly one for ".": "Li" and "."
            // pass, while "A" and a 31-character name fail.
            val minLength = if (value == ".") 1 else 2
            return value.length < minLength || value.length > 30
        }

        private fun isFirstNameInvalid(value: String): Boolean =
            value.length < 2 || value.length > 30

        /**
         * Builds the full-data event for a freshly entered card from the state's names, the passed
         * encoded details and masked PAN, and the first six characters of middleName, which is
         * also the value getCardNumber returns.
         */
        override fun createCardSavedEvent(
            state: PaymentOption.CardOption,
            encodedCardDetails: String,
            maskedPan: String
        ): ContinueWithData.ContinueWithFullData = ContinueWithData.ContinueWithFullData(
            state.firstName,
            state.lastName,
            encodedCardDetails,
            state.inputCard.saveCard,
            state.countyFrom,
            maskedPan,
            state.middleName.take(6)
        )

        /**
         * For a temporary card, the names, encoded data and BIN come from the filled card state,
         * and the masked PAN keeps only its last four characters behind a star, so
         * "411111******1234" becomes "*1234".
         */
        override fun createTemporaryCardEvent(
            state: PaymentOption.CardOption,
            temporaryCardSaved: CardState.Filled
        ): ContinueWithData.ContinueWithFullData = ContinueWithData.ContinueWithFullData(
            temporaryCardSaved.firstName,
            temporaryCardSaved.lastName,
            temporaryCardSaved.encodedData,
            state.inputCard.saveCard,
            state.countyFrom,
            "*" + temporaryCardSaved.maskedPan.takeLast(4),
            temporaryCardSaved.panBin
        )

        override fun getCardNumber(state: PaymentOption.CardOption): String = state.middleName

        override fun createCardAction(encodedCard: String): CardFormEvent.Done = CardFormEvent.Done(encodedCard)

        override fun getPendingCard(state: PaymentOption.CardOption): ExternalCardExpirationDate = state.submitState

        /**
         * True only when no card is selected, the state is not SEPA-in and either name is out of
         * range; for example, screening null, isSepaIn false and firstName "A" give true.
         */
        override fun isCardSaveRequired(state: PaymentOption.CardOption): Boolean =
            state.screening == null && !state.isSepaIn &&
                (isFirstNameInvalid(state.firstName) || isLastNameInvalid(state.lastName))

        override fun isSelectedCardPresent(state: PaymentOption.CardOption): Boolean = state.screening != null

        /**
         * getTemporaryCard casts country to CardState.Filled and throws ClassCastException unless
         * it is Filled, a condition this check includes.
         */
        override fun isTemporaryCardSaved(state: PaymentOption.CardOption): Boolean =
            state.country is CardState.Filled && state.isSepaIn

        /**
         * Uses the selected card's names and id, and throws IllegalArgumentException if encodedCvv
         * or screening is null. With pan "4111111111111111", the masked PAN is "*1111" and the BIN
         * is "411111".
         */
        override fun createCardEvent(
            state: PaymentOption.CardOption,
            selectedCard: ExternalCard,
            encodedCvv: String?
        ): ContinueWithData.ContinueWithToken = ContinueWithData.ContinueWithToken(
            selectedCard.requireFirstName(),
            selectedCard.requireLastName(),
            selectedCard.id,
            requireNotNull(encodedCvv),
            state.inputCard.saveCard,
            state.countyFrom,
            "*" + state.screening?.pan?.takeLast(4),
            requireNotNull(state.screening).pan.take(6)
        )

        override fun mapErrorAction(error: ErrorMessage): CardFormEvent.OnError = CardFormEvent.OnError(error)

        override fun getEncodedCardDetails(state: PaymentOption.CardOption): String = state.bankCode

        /**
         * Throws IllegalArgumentException when screening is null, which is the case
         * isSelectedCardPresent reports as false.
         */
        override fun getSelectedCard(state: PaymentOption.CardOption): ExternalCard = requireNotNull(state.screening)

        override fun getTemporaryCard(state: PaymentOption.CardOption): CardState.Filled =
            state.country as CardState.Filled

        /**
         * Returns bankCode, the same field that getEncodedCardDetails returns.
         */
        override fun getEncodedCvv(state: PaymentOption.CardOption): String = state.bankCode

        /**
         * Only the card form's proceed (Idle) and its replayed continue click reach the card payment logic, typed back as TransferEvent.
         */
        override fun filterPaymentActions(actions: Observable<TransferEvent>): Observable<TransferEvent> =
            actions.filter { it === CardFormEvent.Idle || it === CardFormEvent.CardInputEvent.ContinueClicked }.map<TransferEvent> { action -> action }
    }
}
