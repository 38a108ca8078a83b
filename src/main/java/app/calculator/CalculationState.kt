/*
 * Wraps a CalculationStateOld together with a list of precalculations and exposes both through
 * ScreenState. Every member except preCalc reads straight through to the wrapped state, so
 * updating calculation updates all of them.
 */
package app.calculator

import app.error.ErrorMessage
import app.payment5.PrecalcRequest
import app.payment5.TransferResult
import app.payments3.AccountType
import transfer2.TransferData

data class CalculationState(
  val calculation: CalculationStateOld = CalculationStateOld(),
  val preCalculations: List<PreCalculation> = listOf()
) : ScreenState {
  override val isLoading: Boolean get() = calculation.isLoading
  /**
   * find returns the first selected entry, so when several are selected only the first counts, and
   * with none the result is NotInit. calculation.preCalc is never read here.
   */
  override val preCalc: TransferResult get() = preCalculations.find { it.selected } ?.preCalc ?: TransferResult.NotInit
  override val title: String get() = calculation.title
  override val query: String get() = calculation.query
  override val error: String? get() = calculation.error
  override val status: AccountType get() = calculation.status
  override val data: TransferData get() = calculation.data
  override val promoCodeError: String? get() = calculation.promoCodeError
  override val hasValidPromoCode get() = calculation.hasValidPromoCode
  override val promoCode: String? get() = calculation.promoCode
  val dataError: ErrorMessage? get() = calculation.dataError
  val direction: PrecalcRequest.Direction get() = calculation.direction
  val notification: ScreenState.Notice get() = calculation.notification
  val isSubmitLoading: Boolean get() = calculation.submitLoading
  val transferNotification: ScreenState.Notice get() = calculation.transferNotification
  val isPromoCodeApplied: Boolean get() = calculation.isPromoCodeApplied
}
