package app.payment.input

import app.error.ErrorMessage
import app.error.ErrorScreenState
import com.zallavo.ui.component.DetailsComponent.State as DetailsState
import com.zallavo.ui.component.ErrorComponent.ErrorState
import com.zallavo.ui.component.Header.HeaderState
import com.zallavo.ui.component.InputIbanComponent.IbanInputState

/**
 * Forwards every IbanState member to stateV1. Header, details and input are held alongside and are
 * not read by canProceed.
 */
data class SenderIbanState(
    val stateV1: SenderIbanStateOld,
    val header: HeaderState,
    val details: DetailsState,
    val input: IbanInputState = IbanInputState(),
    override val fullScreenError: ErrorState = ErrorState.Empty
): IbanState, ErrorScreenState {
    override val isBlocked: Boolean
        get() = stateV1.isBlocked
    override val validationIssue: ErrorMessage?
        get() = stateV1.validationIssue
    override val bankCode: String?
        get() = stateV1.bankCode
    override val isLoading: Boolean
        get() = stateV1.isLoading
    override val number: String
        get() = stateV1.number
    override val holderName: String
        get() = stateV1.holderName
    override val error: String?
        get() = stateV1.error
    override val countryCode: String
        get() = stateV1.countryCode
    override val iban: String?
        get() = stateV1.iban
    override val bic: String
        get() = stateV1.bic
    override val purpose: String
        get() = stateV1.purpose
    /**
     * Reads stateV1.isOldValid, which is inputIban.isSepaInVisible.
     */
    val isOldValid: Boolean
        get() = stateV1.isOldValid
    val errorState: ErrorState
        get() = fullScreenError
}
