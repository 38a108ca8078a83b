/*
 * Form data for IBAN receiver entry. It keeps the typed number, its errors and flags itself and
 * reads every other field from ReceiverStateData. It is wrapped by ReceiverIbanState and checked
 * by canProceed in ReceiverIbanValidation, which needs the number to have 15 to 34 characters.
 */
package app.receiver.state

import app.identification.IdentificationStatus
import app.screening.InputMask
import app.payments3.AccountType
import app.transfer3.CountryInfo
import com.zallavo.domain.pojo.transfer.TransferMethod

/**
 * The empty default number fails the 15 to 34 length check, so a fresh state never passes
 * canProceed.
 */
data class ReceiverIbanStateOld(
    val receiverData: ReceiverStateData,
    override val number: String = "",
    override val panError: Boolean = false,
    override val verificationError: String? = null,
    val isIban: Boolean = false,
    override val isToIbanVisible: Boolean = false,
    val wbankAccountType: AccountType = AccountType.NONE
) : ReceiverInputState, ReceiverPixContract {
    /**
     * formData and wbankAccountType always hold the same value.
     */
    override val formData: AccountType
        get() = wbankAccountType
    override val countyFrom
        get() = receiverData.countryFrom
    override val middleNameError
        get() = receiverData.middleNameError
    override val preCalc
        get() = receiverData.preCalc
    override val promoCodeError
        get() = receiverData.promoCodeError
    override val middleName: String
        get() = receiverData.middleName
    override val screening: InputMask
        get() = receiverData.screening
    override val error
        get() = receiverData.error
    /**
     * Maps the data's loading flag, and canProceed returns false while it is true.
     */
    override val isLoading: Boolean
        get() = receiverData.loading
    override val middleNameCursor: Int
        get() = receiverData.middleNameCursor
    override val methods: List<TransferMethod>
        get() = receiverData.methods
    override val lastName: String
        get() = receiverData.lastName
    override val hasValidPromoCode: Boolean
        get() = receiverData.hasValidPromoCode
    override val lastNameError
        get() = receiverData.lastNameError
    override val countyTo: CountryInfo
        get() = receiverData.countryTo
    override val isSenderActive: Boolean
        get() = receiverData.isSenderActive
    override val isReceiverActive: Boolean
        get() = receiverData.isReceiverActive
    override val firstName: String
        get() = receiverData.firstName
    override val firstNameError
        get() = receiverData.firstNameError
    override val isMiddleNameCheckBox: Boolean
        get() = receiverData.middleNameCheckBox
    override val identificationStatus: IdentificationStatus
        get() = receiverData.identificationStatus
    override val promoCode
        get() = receiverData.promoCode
    override val isScreened: Boolean
        get() = receiverData.screened
    /**
     * Reads isPromoValid from receiverData, so it tracks promo validity, not any check on the
     * receiver's names.
     */
    val isReceiverValid
        get() = receiverData.isPromoValid
}
