/*
 * Lists the navigation commands that lead out of the transfer form: change country, continue with
 * full card data, continue with a card token, or go back. The two continue variants carry the same
 * precalculated result, names, countries, PAN parts, methods, promo code, identification status
 * and activity flags, and differ only in how the card is identified.
 */
package app.transfer3

import app.identification.IdentificationStatus
import payment.card.ExternalCardVisibility
import app.payment5.TransferResult
import com.zallavo.domain.pojo.transfer.TransferMethod
import transfer2.TransferData

sealed class TransferContinuation : NavigationCommand {
    /**
     * transferData is nullable, so country change can be requested without existing transfer data.
     */
    data class ToChangeCountry(val transferData: TransferData?) : TransferContinuation()

    /**
     * Sends the encoded card details in encodedCardDetails; middleName and promoCode may be null.
     */
    data class ContinueWithFullData(
        val precalc: TransferResult.Success,
        val firstName: String,
        val lastName: String,
        val middleName: String?,
        val encodedCardDetails: String,
        val saveCard: ExternalCardVisibility,
        val countyFrom: CountryInfo,
        val countyTo: CountryInfo,
        val maskedPan: String,
        val panBin: String,
        val methods: List<TransferMethod>,
        val promoCode: String?,
        val identificationStatus: IdentificationStatus,
        val isSenderActive: Boolean,
        val isReceiverActive: Boolean,
    ) : TransferContinuation()

    /**
     * Same fields as ContinueWithFullData except that token replaces encodedCardDetails, so the
     * two field lists should be changed together.
     */
    data class ContinueWithToken(
        val precalc: TransferResult.Success,
        val firstName: String,
        val lastName: String,
        val middleName: String?,
        val token: String,
        val saveCard: ExternalCardVisibility,
        val countyFrom: CountryInfo,
        val countyTo: CountryInfo,
        val maskedPan: String,
        val panBin: String,
        val methods: List<TransferMethod>,
        val promoCode: String?,
        val identificationStatus: IdentificationStatus,
        val isSenderActive: Boolean,
        val isReceiverActive: Boolean,
    ) : TransferContinuation()

    /**
     * Shares its simple name with FormEvent.Back in this package.
     */
    object Back : TransferContinuation()
}
