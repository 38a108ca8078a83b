/*
 * Groups the inputs for confirming a transfer into one immutable value: the pre-calculation,
 * sending country, receiver, available methods and account types.
 */
package app.confirm

import app.payment5.TransferResult
import transfer2.PaymentMethodType
import app.identification.IdentificationStatus
import app.transfer3.CountryInfo
import app.transfer3.PaymentMethod
import com.zallavo.domain.pojo.transfer.TransferMethod

/**
 * preCalc is typed as TransferResult.Success, so only a successful pre-calculation can be carried
 * here.
 */
data class ConfirmTransferInit(
    val preCalc: TransferResult.Success,
    val countryFrom: CountryInfo,
    val receiver: PaymentMethod,
    val methods: List<TransferMethod>,
    val toAccountType: PaymentMethodType,
    val fromAccountType: PaymentMethodType,
    val identificationStatus: IdentificationStatus,
)
