/*
 * Holds the immutable UI state of the mobile money receiver screen: the number, chosen provider,
 * error flags, visibility flag, component states and a shared ReceiverStateData. Most interface
 * properties are getters over receiverData, so changing a name, country or loading flag means
 * copying in a new ReceiverStateData; only constructor fields are owned here. The canProceed and
 * numberIsFilled extensions read this state through ReceiverMethodState, so each getter below
 * feeds the proceed decision.
 */
package app.receiver.state

import app.error.ErrorMessage
import app.error.ErrorScreenState
import app.identification.IdentificationStatus
import app.payment5.TransferResult
import app.payments3.AccountType
import app.provider2.MobileServiceProvider
import app.transfer3.CountryInfo
import app.transfer3.TransferViewState
import com.zallavo.domain.pojo.transfer.TransferMethod
import com.zallavo.ui.component.DetailsComponent.DetailsState
import com.zallavo.ui.component.ErrorComponent.ErrorState
import com.zallavo.ui.component.Header.HeaderState
import com.zallavo.ui.component.MobileMoneyInputComponent.State as MobileMoneyState
import app.screening.InputMask

/**
 * The constructor fields are all that copy and equals see. panError and wbankAccountType stay
 * private and surface only through isPanError and formData, and fullScreenError defaults to
 * ErrorState.EmptyState.
 */
data class ReceiverMobileMoneyState(
    val receiverData: ReceiverStateData,
    override val number: String = "",
    val serviceProvider: MobileServiceProvider = MobileServiceProvider(),
    private val panError: Boolean = false,
    override val verificationError: String? = null,
    val accountNumberError: String? = null,
    val isToMobileMoneyVisible: Boolean = false,
    val header: HeaderState,
    val details: DetailsState,
    val input: MobileMoneyState,
    override val fullScreenError: ErrorState = ErrorState.EmptyState,
    private val wbankAccountType: AccountType = AccountType.NONE,
) : ReceiverMethodState,
    TransferViewState,
    ErrorScreenState {
        override val countyFrom: CountryInfo
            get() = receiverData.countryFrom
        override val middleNameError: String?
            get() = receiverData.middleNameError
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
        override val isPanError: Boolean
            get() = panError
        override val screening: InputMask
            get() = receiverData.screening
        override val error: ErrorMessage?
            get() = receiverData.error
        /**
         * canProceed fails while this is true; it is the shared loading flag from receiverData,
         * not one owned by this screen.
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
        override val lastNameError: String?
            get() = receiverData.lastNameError
        /**
         * numberIsFilled switches on this country's code, so changing the destination in
         * receiverData can turn a valid number invalid: ten digits with a leading zero pass for
         * any code but 404.
         */
        override val countyTo: CountryInfo
            get() = receiverData.countryTo
        override val isSenderActive: Boolean
            get() = receiverData.isSenderActive
        /**
         * canProceed calls isValid on this provider, so the chosen provider gates proceeding; the
         * constructor default is a fresh MobileServiceProvider().
         */
        override val transferMethod: MobileServiceProvider
            get() = serviceProvider
        override val isReceiverActive: Boolean
            get() = receiverData.isReceiverActive
        /**
         * canProceed needs at least two characters here and in lastName, with no error on either.
         */
        override val firstName: String
            get() = receiverData.firstName
        override val firstNameError: String?
            get() = receiverData.firstNameError
        override val isMiddleNameCheckBox: Boolean
            get() = receiverData.middleNameCheckBox
        val isReceiverPresent: Boolean
            get() = receiverData.isPromoValid
        override val identificationStatus: IdentificationStatus
            get() = receiverData.identificationStatus
        /**
         * Method selection follows the mobile money visibility flag, which defaults to false.
         */
        override val isMethodSelectable: Boolean
            get() = isToMobileMoneyVisible
        override val promoCode: String?
            get() = receiverData.promoCode
        override val isScreened: Boolean
            get() = receiverData.screened

        /**
         * Empty companion, which lets other code declare extension functions on
         * ReceiverMobileMoneyState.Companion.
         */
        companion object
    }
