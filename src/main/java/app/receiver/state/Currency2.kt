package app.receiver.state

import app.error.ErrorMessage
import app.identification.IdentificationStatus
import app.payment5.TransferResult
import app.payments3.AccountType
import app.screening.InputMask
import app.transfer3.CountryInfo
import com.zallavo.domain.pojo.transfer.TransferMethod

/**
 * The receiver form's common data: the pre-calculation, both countries, the receiver's names with
 * their errors, screening, loading and error, the transfer methods and the identification flags.
 */
interface Currency2 : app.mvi.ViewState {
    val preCalc: TransferResult.Success
    val countryFrom: CountryInfo
    val countryTo: CountryInfo
    val firstName: String
    val firstNameError: String?
    val lastName: String
    val lastNameError: String?
    val middleName: String
    val middleNameCursor: Int
    val middleNameError: String?
    val error: ErrorMessage?
    val loading: Boolean
    val screening: InputMask
    val screened: Boolean
    val middleNameCheckBox: Boolean
    val methods: List<TransferMethod>
    val identificationStatus: IdentificationStatus
    val isSenderActive: Boolean
    val isReceiverActive: Boolean
    val wbankAccountType: AccountType
}
