/*
 * Holds the calculator screen's state as an immutable value that CalculationReducer replaces
 * through copy. The defaults describe a screen still loading its data, with empty amounts and
 * direction TO. The promo code members read through to promoCodeData.
 */
package app.calculator

import app.error.ErrorMessage
import app.payment5.PrecalcRequest
import app.payment5.TransferResult
import app.payments3.AccountType
import app.transfer3.PromoCodeData
import app.transfer3.PromoCodeState
import transfer2.TransferData

data class CalculationStateOld(
  override val data: TransferData = TransferData(),
  override val preCalc: TransferResult = TransferResult.NotInit,
  val dataLoading: Boolean = true,
  val submitLoading: Boolean = false,
  val dataError: ErrorMessage? = null,
  val amountFrom: String = "",
  val amountTo: String = "",
  val direction: PrecalcRequest.Direction = PrecalcRequest.Direction.TO,
  val fromToken: String? = null,
  val toToken: String? = null,
  val notification: ScreenState.Notice = ScreenState.Notice.Empty,
  val transferNotification: ScreenState.Notice = ScreenState.Notice.Empty,
  val toAccountType: AccountType = AccountType.NONE,
  val promoCodeData: PromoCodeData = PromoCodeData()
): ScreenState, PromoCodeState {
  // ScreenState exposes the amounts and the target token under its own names
  override val isLoading: Boolean get() = dataLoading
  /**
   * Because title and query alias amountTo and amountFrom, the reducer's OnData and OnPreCalc
   * branches read the typed amounts under these names.
   */
  override val title: String get() = amountTo
  override val query: String get() = amountFrom
  override val error: String? get() = toToken
  override val status: AccountType get() = toAccountType
  val isPromoCodeApplied: Boolean get() = promoCodeData.isPromoCodeLoading
  /**
   * Replacing promoCodeData updates every promo code member together.
   */
  override val hasValidPromoCode: Boolean get() = promoCodeData.hasValidPromoCode
  override val promoCode: String? get() = promoCodeData.promoCode
  override val promoCodeError: String? get() = promoCodeData.promoCodeError
}
