/*
 * Exposes a CalculationState as a ScreenState by forwarding each member to it. It also adds two
 * read-only values, the data error and the request direction. As a data class with one defaulted
 * field, it compares and copies by that calculation alone.
 */
package app.transfer.calc

import app.calculator.CalculationState
import app.calculator.ScreenState
import app.error.ErrorMessage
import app.payment5.PrecalcRequest
import app.payment5.TransferResult
import app.payments3.AccountType
import transfer2.TransferData

/**
 * The default is an empty CalculationState, so the no-argument constructor is valid.
 */
data class TelveNiaStateOld(
    val calculation: CalculationState = CalculationState()
) : ScreenState {
    override val isLoading: Boolean get() = calculation.isLoading
    /**
     * Unlike the other members, this reads preCalc one level deeper, from the object nested inside
     * the CalculationState.
     */
    override val preCalc: TransferResult get() = calculation.calculation.preCalc // the calculator's one calculation
    override val title: String get() = calculation.title
    override val query: String get() = calculation.query
    override val data: TransferData get() = calculation.data
    override val error: String? get() = calculation.error
    override val status: AccountType get() = calculation.status
    override val promoCode: String? get() = calculation.promoCode
    override val hasValidPromoCode: Boolean get() = calculation.hasValidPromoCode
    override val promoCodeError: String? get() = calculation.promoCodeError

    val dataError: ErrorMessage? get() = calculation.dataError
    val direction: PrecalcRequest.Direction get() = calculation.direction
}
