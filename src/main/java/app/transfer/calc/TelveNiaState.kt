/*
 * Holds the calculation screen's full state by wrapping the legacy TelveNiaStateOld. It adds view
 * states for the pre-calc component, the header and two buttons, along with start-screen and error
 * fields. Each ScreenState member forwards to the wrapped state, so changing any of those values
 * means copying with a new stateV1. The fields isStartScreen and serializedNextAction have no
 * defaults, so every construction must supply them.
 */
package app.transfer.calc

import app.calculator.ScreenState
import app.error.ErrorScreenState
import app.payment5.TransferResult
import app.payments3.AccountType
import com.zallavo.ui.component.ErrorComponent
import com.zallavo.ui.component.Header
import com.zallavo.ui.component.PreCalcComponent
import com.zallavo.ui.widget.Button
import transfer2.TransferData

data class TelveNiaState(
    val stateV1: TelveNiaStateOld,
    val preCalcViewState: PreCalcComponent.State = PreCalcComponent.State(),
    val header: Header.HeaderState = Header.HeaderState(),
    val actionButton: Button.State = Button.State(),
    val secondaryButton: Button.State = Button.State(),
    val isStartScreen: Boolean,
    val serializedNextAction: String?,
    override val fullScreenError: ErrorComponent.ErrorState = ErrorComponent.ErrorState.NoErrorState
) : ScreenState, ErrorScreenState {

    // Screen state members are served by the wrapped legacy calculation.
    private val calculation = stateV1.calculation

    override val isLoading: Boolean get() = calculation.isLoading
    /**
     * preCalc goes through stateV1 rather than calculation, so it picks up the legacy state's
     * deeper lookup into the nested calculation.
     */
    override val preCalc: TransferResult get() = stateV1.preCalc
    override val title: String get() = calculation.title
    override val query: String get() = calculation.query
    override val data: TransferData get() = calculation.data
    override val error: String? get() = calculation.error
    override val status: AccountType get() = calculation.status
    override val promoCode: String? get() = calculation.promoCode
    override val hasValidPromoCode: Boolean get() = calculation.hasValidPromoCode
    override val promoCodeError: String? get() = calculation.promoCodeError
}
