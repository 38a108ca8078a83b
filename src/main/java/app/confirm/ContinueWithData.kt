/*
 * Defines the events that carry collected sender details onward, one variant per input path.
 */
package app.confirm

import app.mvi.Event
import app.transfer3.CountryInfo
import payment.card.ExternalCardVisibility

/**
 * Sealed, so a when over these variants can be exhaustive without an else branch.
 */
sealed interface ContinueWithData : Event {

    /**
     * The card is already tokenised, so its CVV travels separately, encoded.
     */
    data class ContinueWithToken(
        val firstName: String,
        val lastName: String,
        val token: String,
        val encodedCvv: String,
        val saveCard: ExternalCardVisibility,
        val countryFrom: CountryInfo,
        val maskedPan: String,
        val panBin: String,
    ) : ContinueWithData

    /**
     * All card details travel in one encoded string, with no token.
     */
    data class ContinueWithFullData(
        val firstName: String,
        val lastName: String,
        val encodedCardDetails: String,
        val saveCard: ExternalCardVisibility,
        val countryFrom: CountryInfo,
        val maskedPan: String,
        val panBin: String,
    ) : ContinueWithData

    /**
     * Has no card data or save choice; carries bank details and IBAN visibility flags instead.
     */
    data class ContinueWithIban(
        val firstName: String,
        val lastName: String,
        val country: CountryInfo,
        val maskedPan: String,
        val panBin: String,
        val bankCode: String,
        val bankName: String,
        val isToIbanVisible: Boolean,
        val isFromIbanVisible: Boolean,
    ) : ContinueWithData
}
