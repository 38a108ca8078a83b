/*
 * Holds the immutable state of the receiver-entry screen: name fields with cursors and errors,
 * screening mask, transfer pre-calculation, countries, methods and activity flags. It implements
 * Currency2 directly and PromoCodeState by forwarding the promo-code members to the wrapped
 * promoCodeData. As a data class, it is updated through copy, and equality and copy cover every
 * constructor value.
 */
package app.receiver.state

import app.error.ErrorMessage
import app.identification.IdentificationStatus
import app.payment5.TransferResult
import app.payments3.AccountType
import app.screening.InputMask
import app.transfer3.CountryInfo
import app.transfer3.PromoCodeData
import app.transfer3.PromoCodeState
import com.zallavo.domain.pojo.transfer.TransferMethod

/**
 * Only preCalc, countryFrom, countryTo, methods, identificationStatus, isSenderActive,
 * isReceiverActive and promoCodeData have no defaults and must be supplied; the name fields start
 * empty with cursor 0.
 */
data class ReceiverStateData(override val preCalc: TransferResult.Success,
                                 override val countryFrom: CountryInfo,
                                 override val countryTo: CountryInfo,
                                 override val firstName: String = "",
                                 val firstNameCursor: Int = 0,
                                 override val firstNameError: String? = null,
                                 override val lastName: String = "",
                                 val lastNameCursor: Int = 0,
                                 override val lastNameError: String? = null,
                                 override val middleName: String = "",
                                 override val middleNameCursor: Int = 0,
                                 override val middleNameError: String? = null,
                                 override val error: ErrorMessage? = null,
                                 override val loading: Boolean = false,
                                 override val screening: InputMask = InputMask.NoMask,
                                 override val screened: Boolean = false,
                                 override val middleNameCheckBox: Boolean = false,
                                 override val methods: List<TransferMethod>,
                                 override val identificationStatus: IdentificationStatus,
                                 override val isSenderActive: Boolean,
                                 override val isReceiverActive: Boolean,
                                 val promoCodeData: PromoCodeData,
                                 override val wbankAccountType: AccountType = AccountType.NONE): Currency2, PromoCodeState {

    // Computed rather than stored, so it always reflects the promoCodeData held by the current
    // copy.
    override val promoCodeError: String?
        get() = promoCodeData.promoCodeError

    override val hasValidPromoCode: Boolean
        get() = promoCodeData.hasValidPromoCode

    override val promoCode: String?
        get() = promoCodeData.promoCode

    // Reads promoCodeData.isPromoCodeLoading directly.
    val isPromoValid: Boolean
        get() = promoCodeData.isPromoCodeLoading
}
