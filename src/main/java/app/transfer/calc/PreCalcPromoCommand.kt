/*
 * Promo code actions for the pre-calculation screen: apply a code, hide or show the promo entry,
 * and take in the recalculated pre-calculations.
 */
package app.transfer.calc

import app.calculator.PreCalculation
import app.mvi.Action

sealed interface PreCalcPromoCommand : Action {
    data class ApplyPromoCode(val code: String) : PreCalcPromoCommand
    object HidePromoCode : PreCalcPromoCommand
    data class ShowPromoCode(val isClear: Boolean) : PreCalcPromoCommand
    data class OnPromoCodeResult(val calculations: List<PreCalculation>) : PreCalcPromoCommand
}
