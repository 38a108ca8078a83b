/*
 * Holds the immutable UI state of the PayMaya receiver screen. Currency2 is delegated to
 * receiverData, yet most properties are still overridden, almost all reading receiverData, so the
 * screen's own data are just the constructor fields: number, panError, errors, visibility flag,
 * component states and account type. Several pairs expose one value under two names (countyTo and
 * countryTo, isLoading and loading, isScreened and screened, preCalc and precalc,
 * isMiddleNameCheckBox and middleNameCheckBox), and each pair reads the same receiverData field.
 * canProceedPayMaya and checkProceedAccountNumber read this state through PayMayaReceiver.
 */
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
 * Explicit overrides below take precedence over the Currency2 delegation, so only a Currency2
 * member not overridden here is answered by receiverData directly. isToPayMayaVisible defaults to
 * true, unlike the mobile money state's false default.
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
    override val fullScreenError: ErrorState = ErrorState.EmptyState,
    override val wbankAccountType: AccountType = AccountType.NONE,
) : PayMayaReceiver,
    ErrorScreenState,
    TransferViewState,
    app.transfer3.TransferScreenData,
    ReceiverPixContract,
    Currency2 by receiverData
    {
        // Same value as loading below, which is the flag canProceedPayMaya reads.
        override val isLoading: Boolean get() = receiverData.loading
        override val isMiddleNameCheckBox: Boolean get() = receiverData.middleNameCheckBox
        override val isScreened: Boolean get() = receiverData.screened
        override val countyFrom: CountryInfo
            get() = receiverData.countryFrom
        override val countyTo: CountryInfo
            get() = receiverData.countryTo
        override val countryFrom: CountryInfo
            get() = receiverData.countryFrom
        override val middleNameError: String?
            get() = receiverData.middleNameError
        // wbankAccountType is itself an override, so it is public under its own name as well as
        // through formData; neither reads receiverData.
        override val formData: AccountType
            get() = wbankAccountType
        override val preCalc: TransferResult.Success
            get() = receiverData.preCalc
        override val promoCodeError: String?
            get() = receiverData.promoCodeError
        override val stepIndex: Int
            get() = receiverData.countryFrom.code
        override val precalc: TransferResult.Success
            get() = receiverData.preCalc
        override val inputLength: Int
            get() = receiverData.countryTo.code
        override val middleName: String
            get() = receiverData.middleName
        // This screen's own flag; canProceedPayMaya fails while it is true.
        override val isPanError: Boolean
            get() = panError
        override val screening: InputMask
            get() = receiverData.screening
        override val error: ErrorMessage?
            get() = receiverData.error
        override val loading: Boolean
            get() = receiverData.loading
        override val middleNameCursor: Int
            get() = receiverData.middleNameCursor
        override val methods: List<TransferMethod>
            get() = receiverData.methods
        override val lastName: String
            get() = receiverData.lastName
        override val hasValidPromoCode: Boolean
            get() = receiverData.hasValidPromoCode
        override val lastNameError: String?
            get() = receiverData.lastNameError
        // countryTo and countyTo both read receiverData.countryTo, as countryFrom and countyFrom
        // both read receiverData.countryFrom.
        override val countryTo: CountryInfo
            get() = receiverData.countryTo
        override val isSenderActive: Boolean
            get() = receiverData.isSenderActive
        override val isReceiverActive: Boolean
            get() = receiverData.isReceiverActive
        // canProceedPayMaya needs at least two characters here and in lastName, with no error on
        // either.
        override val firstName: String
            get() = receiverData.firstName
        override val firstNameError: String?
            get() = receiverData.firstNameError
        override val middleNameCheckBox: Boolean
            get() = receiverData.middleNameCheckBox
        val isReceiverPresent: Boolean
            get() = receiverData.isPromoValid
        override val identificationStatus: IdentificationStatus
            get() = receiverData.identificationStatus
        override val promoCode: String?
            get() = receiverData.promoCode
        // Duplicates isScreened above; both read receiverData.screened.
        override val screened: Boolean
            get() = receiverData.screened

        // Empty companion, which lets other code declare extension functions on
        // ReceiverPayMayaState.Companion.
        companion object
    }
