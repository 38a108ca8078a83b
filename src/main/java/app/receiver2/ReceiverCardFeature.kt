/*
 * Supplies the recipient-side rules that CardPaymentMiddleware runs for the receiver card form.
 * The strategy reads the shared screen state to tell apart three cases: a saved card, a temporary
 * card, or freshly typed card data. For each case it builds the matching transfer continuation. It
 * also turns Continue form events into payment triggers, errors into OnError form events and
 * encoded cards into Done actions.
 */
package app.receiver2

import app.payment7.CardPaymentMiddleware
import app.receiver.state.WbankScreenState
import app.error.ErrorHandler
import app.error.ErrorMessage
import app.transfer3.CardInputAction
import app.transfer3.CardState
import app.transfer3.FormEvent2
import app.transfer3.TransferContinuation
import io.reactivex.Observable
import app.mvi.Action
import app.mvi.NavigationCommand
import domain.CardsRepository
import payment.card.CardOwner
import payment.card.ExternalCard
import payment.card.ExternalCardExpirationDate
import app.payment.card.resolveFirstName
import app.payment.card.resolveLastName

/**
 * Receiver card feature - wires the receiver card strategy into [CardPaymentMiddleware].
 */
internal class ReceiverCardFeature<T : WbankScreenState, A : Action, NC : NavigationCommand>(
    repository: CardsRepository,
    errorHandler: ErrorHandler
) : CardPaymentMiddleware<T, A, NC, app.mvi.Event>(
    repository = repository,
    errorHandler = errorHandler,
    input = ReceiverCardStrategy()
) {

    /**
     * Strategy for receiver card logic.
     *
     * Handles validation and state transitions for the receiver payment flow.
     */
    private class ReceiverCardStrategy<T : WbankScreenState, A : Action, NC : NavigationCommand> :
        CardPaymentMiddleware.CardPaymentDelegate<T, A, NC, app.mvi.Event> {

        override val paymentMode: CardOwner = CardOwner.RECIPIENT

        /**
         * The Clear form event, cast unchecked to A, serves as the reset action.
         */
        override val emptyAction: A = CardInputAction.BaseInput(FormEvent2.Clear) as A

        /**
         * Filters continue actions.
         */
        override fun filterPaymentActions(actions: Observable<A>): Observable<A> {
            // Only BaseInput wrappers whose form event is Continue pass, and every other input is
            // dropped.
            return actions.ofType(CardInputAction.BaseInput::class.java)
                .filter { it.action == FormEvent2.Continue }
                .map<A> { it as A }
        }

        /**
         * Builds the full-data continuation from typed form fields. Names are trimmed, and the BIN
         * is the first six characters of the raw PAN, so "4111111111111111" gives "411111" and a
         * shorter PAN is passed whole.
         */
        override fun createCardDetailsCommand(
            state: T,
            encodedCardDetails: String,
            maskedPan: String
        ): NC {
            return TransferContinuation.ContinueWithFullData(
                state.preCalc,
                state.firstName.trim(),
                state.lastName.trim(),
                state.middleName.trim(),
                encodedCardDetails,
                state.saveCard,
                state.countyFrom,
                state.countyTo,
                maskedPan,
                state.unformattedPan.take(6),
                state.methods,
                state.promoCode,
                state.identificationStatus,
                state.isSenderActive,
                state.isReceiverActive
            ) as NC
        }

        /**
         * Names and encoded data come from the temporary card, while the middle name stays from
         * the form. The masked PAN keeps only the last four characters, so "411111******1234"
         * becomes "*1234".
         */
        override fun createTemporaryNavigation(
            state: T,
            temporaryCardSaved: CardState.Filled
        ): NC {
            return TransferContinuation.ContinueWithFullData(
                state.preCalc,
                temporaryCardSaved.firstName.trim(),
                temporaryCardSaved.lastName.trim(),
                state.middleName.trim(),
                temporaryCardSaved.encodedData,
                state.saveCard,
                state.countyFrom,
                state.countyTo,
                "*" + temporaryCardSaved.maskedPan.takeLast(4),
                temporaryCardSaved.panBin,
                state.methods,
                state.promoCode,
                state.identificationStatus,
                state.isSenderActive,
                state.isReceiverActive
            ) as NC
        }

        /**
         * Sends the saved card's id as a token. Names come from the passed card, but the masked
         * PAN and BIN come from state.selectedCard, which must be non-null or requireNotNull
         * throws IllegalArgumentException.
         */
        override fun createNavigationCommand(
            state: T,
            selectedCard: ExternalCard,
            encodedCvv: String?
        ): NC {
            return TransferContinuation.ContinueWithToken(
                state.preCalc,
                selectedCard.resolveFirstName(),
                selectedCard.resolveLastName(),
                selectedCard.middleName,
                selectedCard.id,
                state.saveCard,
                state.countyFrom,
                state.countyTo,
                "*${state.selectedCard?.pan?.takeLast(4)}",
                requireNotNull(state.selectedCard).pan.take(6),
                state.methods,
                state.promoCode,
                state.identificationStatus,
                state.isSenderActive,
                state.isReceiverActive
            ) as NC
        }

        override fun createCardAction(encodedCard: String): A =
            CardInputAction.Done(encodedCard) as A

        override fun mapErrorAction(error: ErrorMessage): A =
            CardInputAction.BaseInput(FormEvent2.OnError(error)) as A

        /**
         * True only when no saved card and no temporary card are selected and at least one name is
         * outside 2 to 30 characters; for example, a first name "A" makes it true.
         */
        override fun isCardSaveRequired(state: T): Boolean =
            state.selectedCard == null &&
                    !state.temporaryCardSelected &&
                    (hasInvalidLength(state.firstName) || hasInvalidLength(state.lastName))

        override fun isSelectedCardPresent(state: T): Boolean = state.selectedCard != null

        /**
         * Both the Filled state and the selected flag are needed, so a filled card that is not
         * selected does not count.
         */
        override fun isTemporaryCardSaved(state: T): Boolean =
            state.temporaryCardSaved is CardState.Filled &&
                    state.temporaryCardSelected

        override fun getSelectedCard(state: T): ExternalCard = requireNotNull(state.selectedCard)

        override fun getEncodedCardDetails(state: T): String = ""

        override fun getCardNumber(state: T): String = state.unformattedPan

        /**
         * Holds only when isTemporaryCardSaved is true; otherwise the cast throws
         * ClassCastException.
         */
        override fun getTemporaryCard(state: T): CardState.Filled = state.temporaryCardSaved as CardState.Filled

        override fun getEncodedCvv(state: T): String? = null

        override fun getPendingCard(state: T): ExternalCardExpirationDate? = null

        override val isSending: Boolean = false

        // Names must be 2 to 30 characters long.
        private fun hasInvalidLength(value: String): Boolean {
            // Length is checked on the untrimmed value, so " A" has length 2 and passes although
            // its trimmed form is one character.
            return value.length < 2 || value.length > 30
        }
    }

    private companion object
}
