/*
 * Promo command carrying the index of the chosen pre-calculation, passed on unchecked.
 */
package app.transfer.calc

data class OnPreCalcSelected(val index: Int) : PreCalcPromoCommand
