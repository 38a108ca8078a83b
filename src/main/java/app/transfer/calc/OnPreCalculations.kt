/*
 * Promo command delivering a list of pre-calculations paired with a request direction.
 */
package app.transfer.calc

import app.calculator.PreCalculation
import app.payment5.PrecalcRequest

data class OnPreCalculations(
    val calculations: List<PreCalculation>,
    val direction: PrecalcRequest.Direction
) : PreCalcPromoCommand
