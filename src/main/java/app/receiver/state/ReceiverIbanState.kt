/*
 * Screen state for IBAN receiver entry, wrapping a ReceiverIbanStateOld as stateV1 together with
 * the header, details and input component states. Every interface property reads straight through
 * to stateV1, so form data changes by copying stateV1, while UI changes replace the component
 * fields. The full-screen error starts as NoErrorState, and input starts as a fresh component
 * state, so only stateV1, header and details must be supplied.
 */
package app.receiver.state

import app.error.ErrorMessage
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
import com.zallavo.ui.component.Header
import com.zallavo.ui.component.ReceiverIbanComponent

data class ReceiverIbanState(
    val stateV1: ReceiverIbanStateOld,
    val header: Header.HeaderState,
    val details: DetailsComponent.State,
    val input: ReceiverIbanComponent.ReceiverIbanState = ReceiverIbanComponent.ReceiverIbanState(),
    override val fullScreenError: ErrorComponent.ErrorState = ErrorComponent.ErrorState.NoErrorState
) : ReceiverInputState, ErrorScreenState, TransferViewState {

    override val countyFrom: CountryInfo
        get() = stateV1.countyFrom
    override val middleNameError: String?
        get() = stateV1.middleNameError
    /**
     * Taken from stateV1, while MeldeTecState holds wbankAccountType as its own field.
     */
    val wbankAccountType: AccountType
        get() = stateV1.wbankAccountType
    /**
     * Equals wbankAccountType, because stateV1.formData itself returns that field.
     */
    override val formData: AccountType
        get() = stateV1.formData
    override val preCalc: TransferResult.Success
        get() = stateV1.preCalc
    override val promoCodeError: String?
        get() = stateV1.promoCodeError
    /**
     * Returns the origin country's code taken through stateV1, not a step counter.
     */
    override val stepIndex: Int
        get() = stateV1.countyFrom.code
    /**
     * Same value as preCalc, exposed under a second interface name.
     */
    override val precalc: TransferResult.Success
        get() = stateV1.preCalc
    /**
     * Returns the destination country's code, unrelated to the length of number.
     */
    override val inputLength: Int
        get() = stateV1.countyTo.code
    override val middleName: String
        get() = stateV1.middleName
    override val panError: Boolean
        get() = stateV1.panError
    override val screening: InputMask
        get() = stateV1.screening
    override val error: ErrorMessage?
        get() = stateV1.error
    /**
     * A non-null value here makes the IBAN canProceed check false.
     */
    override val verificationError: String?
        get() = stateV1.verificationError
    override val isLoading: Boolean
        get() = stateV1.isLoading
    override val isToIbanVisible: Boolean
        get() = stateV1.isToIbanVisible
    override val middleNameCursor: Int
        get() = stateV1.middleNameCursor
    override val methods: List<TransferMethod>
        get() = stateV1.methods
    override val number: String
        get() = stateV1.number
    override val lastName: String
        get() = stateV1.lastName
    override val hasValidPromoCode: Boolean
        get() = stateV1.hasValidPromoCode
    override val lastNameError: String?
        get() = stateV1.lastNameError
    override val countyTo: CountryInfo
        get() = stateV1.countyTo
    override val isSenderActive: Boolean
        get() = stateV1.isSenderActive
    override val isReceiverActive: Boolean
        get() = stateV1.isReceiverActive
    override val firstName: String
        get() = stateV1.firstName
    override val firstNameError: String?
        get() = stateV1.firstNameError
    override val isMiddleNameCheckBox: Boolean
        get() = stateV1.isMiddleNameCheckBox
    override val identificationStatus: IdentificationStatus
        get() = stateV1.identificationStatus
    override val promoCode: String?
        get() = stateV1.promoCode
    override val isScreened: Boolean
        get() = stateV1.isScreened
}
