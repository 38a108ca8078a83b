/*
 * Navigation commands out of the transfer form: one asks for an account type to be chosen, the
 * other carries everything the next step receives.
 */
package app.transfer3

import app.identification.IdentificationStatus
import app.payment5.TransferResult
import com.zallavo.domain.pojo.transfer.TransferMethod
import app.mvi.NavigationCommand

sealed interface TransferFormEvent: NavigationCommand {
    data object SelectAccountType : TransferFormEvent
    /**
     * Bundles a successful precalculation with the sender's name parts, both countries, card and
     * account identifiers, available methods and visibility, identification and activity flags;
     * only middleName and promoCode may be null.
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
        val cpfNumber: String,
        val methods: List<TransferMethod>,
        val promoCode: String?,
        val isToPixVisible: Boolean,
        val identificationStatus: IdentificationStatus,
        val isSenderActive: Boolean,
        val isReceiverActive: Boolean,
    ) : TransferFormEvent
}
