/*
 * Holds the precalculated transfer result, the origin country and the raw card input. Every
 * CardFormState member is forwarded to inputCard unchanged, so canProceed on this type and on
 * SenderCardState gives the same answer for the same inputCard.
 */
package app.payment.input

import app.payment5.TransferResult
import app.transfer3.CountryInfo

data class SenderCardStateOld(
    val preCalc: TransferResult.Success,
    val countyFrom: CountryInfo,
    val inputCard: InputCardState,
): CardFormState {
    override val cardDetails get() = inputCard.cardDetails
    override val middleName get() = inputCard.middleName
    override val screening get() = inputCard.screening
    override val isSepaIn: Boolean
        get() = inputCard.isSepaIn
    override val country get() = inputCard.country
    val paymentSystem get() = inputCard.paymentSystem
    override val submitState get() = inputCard.submitState
    val saveCard get() = inputCard.saveCard
    override val bankCode get() = inputCard.bankCode
    override val isPanError get() = inputCard.isPanError
    override val error get() = inputCard.error
    override val bankName get() = inputCard.bankName
    override val isLoading get() = inputCard.isLoading
    override val lastName get() = inputCard.lastName
    override val lastNameError get() = inputCard.lastNameError
    override val firstName get() = inputCard.firstName
    val cardIssuedCountry get() = inputCard.cardIssuedCountry
    override val firstNameError get() = inputCard.firstNameError
    override val isChoosingBank: Boolean
        get() = inputCard.isChoosingBank

    /**
     * These read cursor fields of inputCard under other names: oldCardMonth returns cvvCursor and
     * oldCardYear returns dateCursor.
     */
    val oldCardMonth get() = inputCard.cvvCursor
    val oldCardYear get() = inputCard.dateCursor

    /**
     * oldCardCode, oldDigits and oldLength return the first-name, last-name and PAN cursor
     * positions, and oldCardNumber returns the formatted PAN.
     */
    val oldCardCode get() = inputCard.firstNameCursor
    val oldCardNumber get() = inputCard.formattedPan
    val oldDigits get() = inputCard.lastNameCursor
    val oldLength: Int get() = inputCard.panCursor
    /**
     * isOldValid is true exactly when inputCard reports its card error dialog as shown.
     */
    val isOldValid: Boolean get() = inputCard.isCardErrorDialogShown

}
