/*
 * Derived checks over the receiver-card state: mapping the allowed payment systems to label
 * resources and deciding whether proceeding is enabled. isProceedButtonAvailable adds the
 * payment-system error flag on top of canProceed. canProceed branches on whether a saved card, a
 * temporary card or a freshly typed card is in play.
 */
package app.receiver.state

import app.payment.input.cardNumberLengths
import app.transfer3.CardState
import com.zallavo.wallet.R
import payment.card.PaymentSystem

/**
 * Keeps the list order and length, with one resource per system; UNKNOWN gets R.string.empty
 * rather than being dropped.
 */
fun ReceiverCardStateOld.availablePaymentSystemsStringRes(): List<Int> = availablePaymentSystems
    .map { paymentSystem ->
        when (paymentSystem) {
            PaymentSystem.VISA -> R.string.c2c_visa
            PaymentSystem.MASTERCARD -> R.string.c2c_mastercard
            PaymentSystem.MAESTRO -> R.string.c2c_maestro
            PaymentSystem.MIR -> R.string.c2c_mir
            PaymentSystem.UNKNOWN -> R.string.empty
            PaymentSystem.HUMO -> R.string.c2c_humo
            PaymentSystem.UZCARD -> R.string.c2c_uz_card
        }
    }

// A new card needs a valid, error-free PAN and filled fields; a saved or temporary card only needs no blocking state.
fun WbankScreenState.canProceed(): Boolean = when {
    // In the typed-card branch the PAN must be digits only, so an unformatted value containing a
    // space fails even if its length is in cardNumberLengths.
    selectedCard == null && !temporaryCardSelected &&
        (temporaryCardSaved == CardState.Empty || temporaryCardSaved is CardState.Filled) ->
        !isLoading && error == null && !panError && cardError == null &&
            unformattedPan.isNotBlank() &&
            unformattedPan.length in cardNumberLengths &&
            unformattedPan.all { it.isDigit() } &&
            firstName.isNotBlank() && firstNameError == null &&
            lastName.isNotBlank() && lastNameError == null

    temporaryCardSelected && temporaryCardSaved is CardState.Filled -> !isLoading && error == null
    else -> !isLoading && error == null
}

fun WbankScreenState.hasSavedTemporaryCard(): Boolean = temporaryCardSaved is CardState.Filled
/**
 * True only when neither a saved card nor the temporary card is chosen, which is the same start as
 * the first branch of canProceed.
 */
fun WbankScreenState.isCardNotSelected(): Boolean = selectedCard == null && !temporaryCardSelected

fun ReceiverCardStateOld.isProceedButtonAvailable(): Boolean {
    return canProceed() && !isPanPaymentSystemsError
}
