package app.transfer.calc

import app.calculator.CalculationState
import app.calculator.PreCalculation
import app.calculator.ScreenState
import app.error.ErrorScreenState
import app.mvi.ViewState
import app.payment5.PrecalcRequest
import app.accounts4.TransactionsState
import com.zallavo.ui.component.ErrorComponent
import com.zallavo.ui.component.HeaderAccount
import com.zallavo.ui.component.PreCalcComponent

/**
 * ScreenState members are delegated to calculation, so replacing calculation through copy updates
 * them all at once.
 */
data class PreCalcState(
    val calculation: CalculationState = CalculationState(),
    val preCalcViewState: PreCalcComponent.State = PreCalcComponent.State(),
    val transactions: TransactionsState = TransactionsState(),
    val header: HeaderAccount.HeaderAccountState = HeaderAccount.HeaderAccountState(),
    override val fullScreenError: ErrorComponent.ErrorState = ErrorComponent.ErrorState.NoErrorState,
) : ScreenState by calculation, ViewState, ErrorScreenState {
    val errorState: ErrorComponent.ErrorState
        get() = fullScreenError

    /**
     * These shortcuts read calculation, so they change only when calculation is replaced.
     */
    val direction: PrecalcRequest.Direction get() = calculation.direction

    val calculations: List<PreCalculation> get() = calculation.preCalculations
}
