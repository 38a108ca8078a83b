/*
 * Immutable snapshot of one receiver entry screen. Its own fields hold the typed account number,
 * its errors, a visibility flag, the account type and the header, details and input component
 * states. Nearly every interface property is read through, on each access, from the shared
 * ReceiverStateData, so a copy with a new receiverData refreshes them all at once. Some own fields
 * are exposed under other interface names: verificationError as hint, isToGcashVisible as
 * isPanComplete and wbankAccountType as formData. The canProceed extension in MeldeTecValidation
 * reads these.
 */
package app.receiver.state

import app.error.ErrorScreenState
import app.identification.IdentificationStatus
import app.screening.InputMask
import app.payment5.TransferResult
import app.payments3.AccountType
import app.transfer3.CountryInfo
import app.transfer3.TransferViewState
import com.zallavo.domain.pojo.transfer.TransferMethod
import com.zallavo.ui.component.DetailsComponent
import com.zallavo.ui.component.ErrorComponent
import com.zallavo.ui.component.GcashInputComponent
import com.zallavo.ui.component.Header

/**
 * With the defaults, number is empty, so canProceed stays false until exactly ten characters are
 * entered.
 */
data class MeldeTecState(
    val receiverData: ReceiverStateData,
    override val number: String = "",
    val panError: Boolean = false,
    val verificationError: String? = null,
    val accountNumberError: String? = null,
    val isToGcashVisible: Boolean = false,
    val header: Header.HeaderState,
    val details: DetailsComponent.State,
    val input: GcashInputComponent.State,
    override val fullScreenError: ErrorComponent.ErrorState = ErrorComponent.ErrorState.NoErrorState,
    val wbankAccountType: AccountType = AccountType.NONE,
) : ReceiverCardInput, ErrorScreenState, TransferViewState, ReceiverPixContract {
    override val countyFrom
        get() = receiverData.countryFrom
    override val middleNameError
        get() = receiverData.middleNameError
    override val preCalc
        get() = receiverData.preCalc
    override val promoCodeError
        get() = receiverData.promoCodeError
    /**
     * Returns the origin country's code, not a running counter, so it changes only when
     * countryFrom changes.
     */
    override val stepIndex: Int
        get() = countyFrom.code
    override val precalc: TransferResult.Success
        get() = preCalc
    /**
     * Returns the destination country's code, not the length of number.
     */
    override val inputLength: Int
        get() = countyTo.code
    override val middleName: String
        get() = receiverData.middleName
    override val screening: InputMask
        get() = receiverData.screening
    override val error
        get() = receiverData.error
    /**
     * Any non-null verificationError surfaces here, and canProceed then returns false.
     */
    override val hint: String?
        get() = verificationError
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
    override val isPanError: Boolean
        get() = panError
    /**
     * Mirrors the visibility flag, so it is true only while isToGcashVisible is set.
     */
    override val isPanComplete: Boolean
        get() = isToGcashVisible
    override val formData: AccountType
        get() = wbankAccountType
    /**
     * Reads isPromoValid, so this follows promo validity held in receiverData.
     */
    val isReceiverLinked: Boolean
        get() = receiverData.isPromoValid

    companion object
}
