/*
 * Defines the navigation command that continues a transfer, carrying everything the next step
 * needs in one immutable value.
 */
package app.transfer3

import app.identification.IdentificationStatus
import app.payment5.TransferResult
import com.zallavo.domain.pojo.transfer.TransferMethod
import app.mvi.NavigationCommand

sealed interface ContinueAction2 : NavigationCommand {
    /**
     * Requires a successful precalculation, unlike the sender and receiver PreCalcResult actions.
     * middleName and promoCode may be null, while every other field is required.
     */
    data class ContinueWithFullData(
        val precalc: TransferResult.Success,
        val firstName: String,
        val lastName: String,
        val middleName: String?,
        val countyFrom: CountryInfo,
        val countyTo: CountryInfo,
        val maskedPan: String,
        val number: String,
        val methods: List<TransferMethod>,
        val promoCode: String?,
        val isToGcashVisible: Boolean,
        val identificationStatus: IdentificationStatus,
        val isSenderActive: Boolean,
        val isReceiverActive: Boolean
    ) : ContinueAction2
}
