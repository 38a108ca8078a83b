/*
 * Presents a CalculationState, the repeat-transfer button details and an optional method id as a
 * ScreenState, so a repeat transfer can use the shared calculator screen. Every property is a
 * getter that reads through to calculation on each access. Nothing is cached, so a copy with a new
 * calculation changes every derived value at once.
 */
package app.transfer.calc

import app.calculator.CalculationState
import app.calculator.ScreenState
import app.error.ErrorMessage
import app.payment5.PrecalcRequest
import app.payment5.TransferResult
import app.payments3.AccountType
import app.payments3.TransactionDetails.RepeatTransferPaymentButtonDetails
import transfer2.TransferData

/**
 * details and methodId are the only values kept here besides calculation; equality and copy
 * therefore compare and copy just these three fields.
 */
data class RepeatPreCalcStateOld(
    val calculation: CalculationState,
    val details: RepeatTransferPaymentButtonDetails,
    val methodId: String?
) : ScreenState {
    override val isLoading: Boolean get() = calculation.isLoading
    override val preCalc: TransferResult get() = calculation.calculation.preCalc // the calculator's one calculation
    override val title: String get() = calculation.title
    override val query: String get() = calculation.query
    override val status: AccountType get() = calculation.status
    override val promoCode: String? get() = calculation.promoCode
    override val hasValidPromoCode: Boolean get() = calculation.hasValidPromoCode
    override val promoCodeError: String? get() = calculation.promoCodeError

    /**
     * These three properties are not ScreenState overrides, so only code that holds this concrete
     * type can read them.
     */
    val direction: PrecalcRequest.Direction get() = calculation.direction
    val isSubmitLoading: Boolean get() = calculation.isSubmitLoading
    val dataError: ErrorMessage? get() = calculation.dataError
    override val error: String? get() = calculation.error

    override val data: TransferData get() = calculation.data
}
