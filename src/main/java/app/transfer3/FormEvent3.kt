/*
 * Navigation commands from the transfer form: one carries the full collected data onward, the
 * other opens a service provider picker for a country.
 */
package app.transfer3

import app.identification.IdentificationStatus
import app.transfer3.NavigationCommand
import app.payment5.TransferResult
import com.zallavo.domain.pojo.transfer.TransferMethod

interface FormEvent3 : NavigationCommand {

    /**
     * Accepts only TransferResult.Success, so a failed pre-calculation cannot reach this step;
     * middleName and promoCode may be absent.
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
        val serviceProvider: String,
        val methods: List<TransferMethod>,
        val promoCode: String?,
        val isToMobileMoneyVisible: Boolean,
        val identificationStatus: IdentificationStatus,
        val isSenderActive: Boolean,
        val isReceiverActive: Boolean
    ) : FormEvent3

    data class ShowServiceProviderDialog(val country: Int) : FormEvent3

}
