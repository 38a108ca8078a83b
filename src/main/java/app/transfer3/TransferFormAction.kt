/*
 * Commands for the transfer form flow. Because this sealed interface extends NavigationCommand,
 * each case can be dispatched wherever a NavigationCommand is expected. One case asks for an
 * account-type choice limited to a given set. The other passes on the collected transfer data
 * together with a successful precalculation result.
 */
package app.transfer3

import app.identification.IdentificationStatus
import app.mvi.NavigationCommand
import app.payment5.TransferResult
import app.payments3.AccountType
import com.zallavo.domain.pojo.transfer.TransferMethod

sealed interface TransferFormAction: NavigationCommand {

    data class SelectAccountType(
        val allowedTypes: Set<AccountType>
    ) : TransferFormAction

    /**
     * The precalculation is typed as TransferResult.Success, so this command can only be built
     * once a calculation has succeeded.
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
        val bankName: String,
        val routingType: String,
        val routingNumber: String,
        val docType: String?,
        val docNumber: String?,
        val contactNumber: String?,
        val contactEmail: String?,
        val promoCode: String?,
        val isToWbankVisible: Boolean,
        val identificationStatus: IdentificationStatus,
        val isSenderActive: Boolean,
        val isReceiverActive: Boolean,
        val type: AccountType
    ) : TransferFormAction
}
