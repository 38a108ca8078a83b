/*
 * Holds the transfer selection state: identification status, the chosen currency and country on
 * each side, restrictions, candidate countries and transfer methods.
 */
package transfer2

import app.identification.IdentificationStatus
import app.payments3.Currency2
import app.payments3.TransferCountry
import com.zallavo.domain.pojo.transfer.TransferMethod
import kotlin.Pair

/**
 * Every field has a default, so TransferData() means NO_IDENT, not authorized, nothing selected
 * and empty lists.
 */
data class TransferData(
    val identificationStatus: IdentificationStatus = IdentificationStatus.NO_IDENT,
    val from: Pair<Currency2, TransferCountry>? = null,
    val to: Pair<Currency2, TransferCountry>? = null,
    val restrictions: TransferPaymentRestrictions? = null,

    val availableFrom: List<TransferCountry> = emptyList(),
    val availableTo: List<TransferCountry> = emptyList(),
    val talnoVio: List<TransferMethod> = emptyList(),

    val isAuthorized: Boolean = false,
    val isAutoCountrySubstitution: Boolean = false,
)
