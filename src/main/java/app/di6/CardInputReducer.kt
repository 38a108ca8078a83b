/*
 * Reduces CardInputAction into ReceiverCardStateOld for the receiver-card form. reduce dispatches
 * on the action kind to private helpers that each return a copied state, so the incoming state is
 * never changed in place. Name events pass first through FieldStateReducer, which updates
 * receiverData, and then through reduceInputAction, which sees both the updated state and the
 * original one. PAN edits store the new number and recompute the detected payment system, the PAN
 * error flag and the payment-system error. Done packs the entered card into temporaryCardSaved and
 * clears the inputs, and addressError holds the 2 to 30 character rule applied on Continue.
 */
package app.di6

import app.calculator.TextValidator
import app.card.form.validatePan as isValidPan
import app.card.form.maskPan
import app.mvi.Reducer
import app.payment.input.cardNumberLengths
import app.receiver.state.ReceiverCardStateOld
import app.transfer3.CardInputAction
import app.transfer3.CardState
import app.transfer3.FormEvent2
import com.zallavo.wallet.R
import payment.card.CardRejectReason
import payment.card.PaymentSystem
import payment.card.detectPaymentSystem
import strings.StringProvider

class CardInputReducer constructor(
    private val stringProvider: StringProvider,
    credentialsValidator: TextValidator
) : Reducer<ReceiverCardStateOld, CardInputAction> {

    /**
     * Created once per reducer and reused for every BaseInput action. It receives only
     * receiverData, never the whole state.
     */
    private val fieldReducer = FieldStateReducer(stringProvider, credentialsValidator)

    /**
     * Each branch starts from the incoming state and assigns newState only when it changes
     * something. CountryAction returns the state unchanged.
     */
    override fun reduce(action: CardInputAction, state: ReceiverCardStateOld): ReceiverCardStateOld {
        var newState = state
        // OnVerificationError marks the receiver as not screened and stores the action's error as
        // cardError.
        when (action) {
            is CardInputAction.OnVerificationError -> newState = newState.copy(
                receiverData = newState.receiverData.copy(screened = false),
                cardError = action.error)
            is CardInputAction.PanInputAction -> {
                // error is cleared on every PAN action. The PAN reducers never touch
                // receiverData, so taking it from the incoming state loses nothing.
                newState = reduceCardNumberAction(action, state)
                newState = newState.copy(
                    receiverData = state.receiverData.copy(error = null),
                )
            }
            is CardInputAction.SaveCardAction -> {
                newState = reduceFormAction(action, state)
            }
            // Clears only the country rejection. screened keeps whatever value earlier actions
            // set.
            CardInputAction.CardOk -> {
                newState = state.copy(
                    cardError = null,
                    cardIssuedCountry = null,
                )
            }
            is CardInputAction.Done -> {
                // Done both saves the typed card and clears the inputs; see reduceReceiverAction
                // for why the saved values are still the old ones.
                newState = reduceReceiverAction(state, action)
            }
            is CardInputAction.CountryAction -> Unit
            is CardInputAction.CardChangeAction -> {
                newState = reduceCountryAction(action, state)
            }
            is CardInputAction.BaseInput -> {
                // FieldStateReducer's result replaces receiverData first. Any change
                // reduceInputAction then makes to receiverData starts from that result.
                val fieldStateChange = fieldReducer.reduce(action.action, state.receiverData)
                newState = state.copy(
                    receiverData = fieldStateChange)
                // The original state is passed as well, so Continue validates the names as they
                // were before this action's field update.
                newState = reduceInputAction(newState, action.action, state)
            }
        }

        return newState
    }

    /**
     * simpleInputState carries the field reducer's output and is the base of every copy made here.
     * fullInputState is read only for the Continue name checks.
     */
    private fun reduceInputAction(
        simpleInputState: ReceiverCardStateOld, action: FormEvent2, fullInputState: ReceiverCardStateOld,
    ): ReceiverCardStateOld {
        var newState = simpleInputState
        when (action) {
            // Clear resets the PAN, its cursor and the payment system. The name fields keep
            // whatever FieldStateReducer left in them.
            FormEvent2.Clear -> {
                newState = simpleInputState.copy(
                    unformattedPan = "",
                    formattedPan = "",
                    panCursor = 0,
                    paymentSystem = PaymentSystem.UNKNOWN)
            }
            
            FormEvent2.Continue -> {
                // Name errors are computed only when no saved card is selected and no temporary
                // card is in use. Otherwise takeIf yields null for both, and screened comes out
                // true. For example, with no card chosen, a 31-character last name gets the plural
                // max-letters error, so screened becomes false.
                var receiverData = simpleInputState.receiverData.copy(
                    firstNameError = addressError(fullInputState.firstName)
                        .takeIf { fullInputState.selectedCard == null && !fullInputState.temporaryCardSelected },
                    lastNameError = addressError(fullInputState.lastName)
                        .takeIf { fullInputState.selectedCard == null && !fullInputState.temporaryCardSelected }
                )
                val isFirstNameValid =  receiverData.firstNameError == null
                val isSecondNameValid =  receiverData.lastNameError == null
                // Valid only when both checks pass. For example, a one-character panTitle sets
                // addressError, and screened becomes false.
                receiverData = receiverData.copy(
                    screened = isFirstNameValid && isSecondNameValid
                )
                // Continue also clears cardError, whatever the outcome of the name checks.
                newState = simpleInputState.copy(
                    receiverData = receiverData,
                    cardError = null,
                )
            }
            is FormEvent2.NameChangedEvent -> {
                // Any name edit clears the receiver-level error after FieldStateReducer has
                // applied the new text.
                newState = simpleInputState.copy(
                    receiverData = simpleInputState.receiverData.copy(error = null))
            }
            else -> Unit
        }
        return newState
    }

    /**
     * Handles the save-card toggle and the card selection, without touching any error field.
     */
    private fun reduceFormAction(
        action: CardInputAction.SaveCardAction, state: ReceiverCardStateOld,
    ): ReceiverCardStateOld {
        return when (action) {
            is CardInputAction.SaveCardAction.OnSaveCardChanged -> {
                // Changes only toCardTokenVisible; the other saveCard fields are kept.
                val visibility = state.saveCard.copy(toCardTokenVisible = action.value)
                state.copy(
                    saveCard = visibility,
                )
            }
            // Wipes the names, cursors and PAN and drops both the saved-card and the
            // temporary-card selection, so the form returns to manual entry.
            CardInputAction.SaveCardAction.UnselectCard -> {
                state.copy(
                    receiverData = state.receiverData.copy(
                        firstName = "",
                        firstNameCursor = 0,
                        lastName = "",
                        lastNameCursor = 0,
                        middleName = "",
                        middleNameCursor = 0
                    ),
                    unformattedPan = "",
                    formattedPan = "",
                    panCursor = 0,
                    selectedCard = null,
                    paymentSystem = PaymentSystem.UNKNOWN,
                    temporaryCardSelected = false
                )
            }
            // Switches to the temporary card but keeps the typed fields, so a later UnselectCard
            // is what clears them.
            CardInputAction.SaveCardAction.SelectTemporary -> {
                state.copy(
                    selectedCard = null,
                    temporaryCardSelected = true)
            }
        }
    }

    /**
     * Accepts lengths from 2 to 30 inclusive. An empty or one-character value gets the length
     * error, and 31 or more gets the plural message built with a count of 30.
     */
    private fun addressError(value: String): String? {
        return when {
            value.length < 2 -> stringProvider.getString(R.string.set_address_length_error)
            value.length > 30 -> stringProvider.getQuantityString(R.plurals.max_letters_error, 30, 30)
            else -> null
        }
    }



    /**
     * Every argument to copy is evaluated against the old state. temporaryCardSaved therefore
     * captures the PAN, payment system and names from before this clear. panBin is the first six
     * digits, for example 427612 from 4276123412341234; a shorter PAN is kept whole.
     */
    private fun reduceReceiverAction(
        state: ReceiverCardStateOld,
        action: CardInputAction.Done,
    ): ReceiverCardStateOld {
        return state.copy(
            receiverData = state.receiverData.copy(
                firstName = "",
                firstNameCursor = 0,
                lastName = "",
                lastNameCursor = 0,
                lastNameError = null,
                middleName = "",
                middleNameCursor = 0,
                screened = false
            ),
            unformattedPan = "",
            formattedPan = "",
            panCursor = 0,
            paymentSystem = PaymentSystem.UNKNOWN,
            cardError = null,
            temporaryCardSaved = CardState.Filled(
                encodedData = action.encodedCard,
                maskedPan = state.formattedPan.maskPan(state.paymentSystem),
                paymentSystem = state.paymentSystem,
                firstName = state.firstName,
                lastName = state.lastName,
                maskedDate = "",
                panBin = state.unformattedPan.take(6)
            ),
            temporaryCardSelected = true
        )
    }

    /**
     * Interacting with card number input fields
     */
    private fun reduceCardNumberAction(
        action: CardInputAction.PanInputAction, state: ReceiverCardStateOld,
    ): ReceiverCardStateOld {
        // Only OnPanChanged runs the full recompute. The other two actions change a single field
        // each.
        return when (action) {
            is CardInputAction.PanInputAction.OnPanChanged -> {
                reduceCardEntryAction(state, action)
            }
            is CardInputAction.PanInputAction.OnAvailablePaymentSystemsCheck -> {
                // Stores the allowed systems only. isPanPaymentSystemsError is recomputed against
                // them on the next OnPanChanged, not here.
                state.copy(availablePaymentSystems = action.value)
            }
            CardInputAction.PanInputAction.OnPanBlur -> {
                // On blur, panError is set directly from the validity of the whole current PAN, at
                // any length.
                state.copy(panError = !state.unformattedPan.isValidPan())
            }
        }
    }

    private fun reduceCountryAction(
        action: CardInputAction.CardChangeAction,
        state: ReceiverCardStateOld,
    ): ReceiverCardStateOld {
        // Every branch sets screened to false. OnCountryVerificationError records the issuing
        // country, OnCardChange sets INVALID_COUNTRY but clears the country, and OnShow raises the
        // dialog flag, which the next OnPanChanged lowers again.
        return when (action) {
            is CardInputAction.CardChangeAction.OnCountryVerificationError ->
                state.copy(
                    receiverData = state.receiverData.copy(screened = false),
                    cardError = CardRejectReason.INVALID_COUNTRY,
                    cardIssuedCountry = action.cardIssuedCountry)
            is CardInputAction.CardChangeAction.OnCardChange -> {
                state.copy(
                    receiverData = state.receiverData.copy(screened = false),
                    cardError = CardRejectReason.INVALID_COUNTRY,
                    cardIssuedCountry = null
                )
            }
            is CardInputAction.CardChangeAction.OnCountryChange -> {
                state.copy(
                    receiverData = state.receiverData.copy(screened = false)
                )
            }
            is CardInputAction.CardChangeAction.OnShow -> {
                state.copy(
                    receiverData = state.receiverData.copy(screened = false),
                    isCardErrorDialogShown = true
                )
            }
        }
    }

    /**
     * Every PAN edit stores the new digits, formatted text and cursor, detects the payment system
     * again and hides the card error dialog.
     */
    private fun reduceCardEntryAction(
        state: ReceiverCardStateOld,
        cardEntryAction: CardInputAction.PanInputAction.OnPanChanged
    ): ReceiverCardStateOld {
        // && binds tighter than ||. A length that is not a full card length keeps panError only if
        // it was already set and the number is still invalid. A full-length number sets panError
        // whenever it is invalid. For example, after a blur has flagged a short PAN, typing
        // further digits keeps the flag. With the flag clear, partial entries never raise it.
        val needValidateAnimation =
            cardEntryAction.unformattedPan.length !in cardNumberLengths &&
                    state.panError &&
                    !cardEntryAction.unformattedPan.isValidPan() ||
                    (cardEntryAction.unformattedPan.length in cardNumberLengths && !cardEntryAction.unformattedPan.isValidPan())
        // The payment-system error needs a non-empty list that lacks the typed number's payment
        // system, plus at least 4 digits for "UZ" and 3 otherwise.
        return state.copy(
            unformattedPan = cardEntryAction.unformattedPan,
            formattedPan = cardEntryAction.formattedPan,
            panCursor = cardEntryAction.panCursor,
            panError = needValidateAnimation,
            paymentSystem = cardEntryAction.unformattedPan.detectPaymentSystem(),
            isPanPaymentSystemsError = !state.availablePaymentSystems.contains(cardEntryAction.unformattedPan.detectPaymentSystem())
                    && state.availablePaymentSystems.isNotEmpty() && when (state.countyTo.iso2.uppercase()){
                "UZ" -> cardEntryAction.unformattedPan.length >= 4
                else -> cardEntryAction.unformattedPan.length >= 3
            },
            isCardErrorDialogShown = false)
    }

    private companion object
}
