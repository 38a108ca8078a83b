package app.transfer.calc

import app.calculator.ScreenState
import transfer2.TransferData
import app.error.ErrorScreenState
import app.payments3.AccountType
import app.payment5.TransferResult
import com.zallavo.ui.component.ErrorComponent
import com.zallavo.ui.component.Header
import com.zallavo.ui.component.PreCalcComponent

/**
 * Every ScreenState member is forwarded to stateV1, so header, view state and fullScreenError
 * never affect those values.
 */
data class RepeatPreCalcState(
    val stateV1: RepeatPreCalcStateOld,
    val header: Header.HeaderState = Header.HeaderState(),
    val preCalcViewState: PreCalcComponent.State = PreCalcComponent.State(),
    override val fullScreenError: ErrorComponent.ErrorState = ErrorComponent.ErrorState.NoErrorState,
) : ScreenState, ErrorScreenState {
    /**
     * Each getter reads stateV1 on every call, so replacing stateV1 through copy changes them all
     * together.
     */
    override val isLoading: Boolean
        get() = stateV1.isLoading
    override val preCalc: TransferResult
        get() = stateV1.preCalc
    override val title: String
        get() = stateV1.title
    override val query: String
        get() = stateV1.query
    override val data: TransferData
        get() = stateV1.data
    override val error: String?
        get() = stateV1.error
    override val status: AccountType
        get() = stateV1.status
    override val promoCode: String?
        get() = stateV1.promoCode
    override val hasValidPromoCode: Boolean get() = stateV1.hasValidPromoCode
    override val promoCodeError: String? get() = stateV1.promoCodeError
    /**
     * The full-screen error comes only from fullScreenError, not from stateV1.error.
     */
    val errorState: ErrorComponent.ErrorState
        get() = fullScreenError
}
