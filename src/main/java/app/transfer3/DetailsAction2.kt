/*
 * Actions for a details screen: input changes, method selection, pre-calculation results, errors,
 * refresh and dismiss. Each one is an Action subtype.
 */
package app.transfer3

import app.mvi.Action
import app.error.ErrorAction
import app.error.ErrorMessage
import app.payment5.TransferResult
import transfer2.PaymentMethodType
import com.zallavo.ui.component.DetailsComponent

interface DetailsAction2 : Action {
  data class OnDetailsChanged(val state: DetailsComponent.State) : DetailsAction2
  data class OnMethodSelected(val type: String) : DetailsAction2

  data class UpdateInitPreCalc(val preCalc: TransferResult) : DetailsAction2
  data class OnMethodUpdated(val method: PaymentMethodType, val preCalc: TransferResult) : DetailsAction2
  data class OnError(val error: ErrorMessage) : DetailsAction2

  data class PreCalcResult(val preCalc: TransferResult) : DetailsAction2
  data object Refresh : DetailsAction2
  /**
   * Dismiss also implements ErrorAction, so it can be passed anywhere an ErrorAction is expected.
   */
  object Dismiss : DetailsAction2, ErrorAction
}
