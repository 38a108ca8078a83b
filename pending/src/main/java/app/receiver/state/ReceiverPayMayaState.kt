package app.receiver.state

import app.error.ErrorMessage
import app.error.ErrorScreenState
import app.identification.IdentificationStatus
import app.payment5.TransferResult
import app.payments3.AccountType
import app.transfer3.CountryInfo
import app.transfer3.TransferViewState
import com.zallavo.domain.pojo.transfer.TransferMethod
import com.zallavo.ui.component.DetailsComponent.DetailsState
import com.zallavo.ui.component.ErrorComponent.ErrorState
import com.zallavo.ui.component.Header.HeaderState
import com.zallavo.ui.component.PayMayaInputComponent.State as PayMayaInputState
import app.screening.InputMask

/**
 * PayMaya counterpart of ReceiverMobileMoneyState. It has no service provider, and
 * isToPayMayaVisible defaults to true. Shared fields come from receiverData.
 */
data class ReceiverPayMayaState(
    val receiverData: ReceiverStateData,
    override val number: String = "",
    private val panError: Boolean = false,
    override val verificationError: String? = null,
    val accountNumberError: String? = null,
    override val isToPayMayaVisible: Boolean = true,
    val header: HeaderState,
    val details: DetailsState,
    val input: PayMayaInputState,
    private val fullScreenError: ErrorState = ErrorState.EmptyState,
    private val wbankAccountType: AccountType = AccountType.NONE,
) : PayMayaReceiver,
    ErrorScreenState,
    TransferViewState,
    Currency2 by receiverData
    {
        override val countyFrom: CountryInfo
            get() = receiverData.countyFrom
        override val notes: String?
            get() = receiverData.notes
        // Returns the account type held here; defaults to NONE, whatever receiverData holds.
        override val formData: AccountType
            get() = wbankAccountType
        override val preCalc: TransferResult.Success
            get() = receiverData.preCalc
        override val promoCodeError: String?
            get() = receiverData.promoCodeError
        // Holds the source country's code.
        override val stepIndex: Int
            get() = receiverData.countyFrom.code
        // Same value as preCalc; both read receiverData.preCalc.
        override val precalc: TransferResult.Success
            get() = receiverData.preCalc
        // Holds the destination country's code.
        override val inputLength: Int
            get() = receiverData.countyTo.code
        override val receiverName: String
            get() = receiverData.receiverName
        // This screen's own flag; canProceed2 fails while it is true.
        override val isPanError: Boolean
            get() = panError
        override val receiverType: InputMask
            get() = receiverData.receiverType
        override val verificationResult: ErrorMessage?
            get() = receiverData.verificationResult
        override val isActive: Boolean
            get() = receiverData.isActive
        override val priority: Int
            get() = receiverData.priority
        override val methods: List<TransferMethod>
            get() = receiverData.methods
        override val receiverAddress: String
            get() = receiverData.receiverAddress
        override val hasValidPromoCode: Boolean
            get() = receiverData.hasValidPromoCode
        override val nickname: String?
            get() = receiverData.nickname
        override val countyTo: CountryInfo
            get() = receiverData.countyTo
        override val isSenderActive: Boolean
            get() = receiverData.isSenderActive
        override val isReceiverActive: Boolean
            get() = receiverData.isReceiverActive
        override val receiverCode: String
            get() = receiverData.receiverCode
        // Defaults to ErrorState.EmptyState until a full-screen error is set.
        override val errorState: ErrorState
            get() = fullScreenError
        override val reference: String?
            get() = receiverData.reference
        override val isFlagged: Boolean
            get() = receiverData.isFlagged
        // Reads isPromoValid from receiverData.
        override val isReceiverPresent: Boolean
            get() = receiverData.isPromoValid
        override val identificationStatus: IdentificationStatus
            get() = receiverData.identificationStatus
        override val promoCode: String?
            get() = receiverData.promoCode
        override val isEnabled: Boolean
            get() = receiverData.isEnabled

        // Empty companion; extension functions can be declared on it.
        companion object
    }
