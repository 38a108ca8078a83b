/*
 * Promo command carrying the pre-calc component's new view state as a whole.
 */
package app.transfer.calc

import com.zallavo.ui.component.PreCalcComponent

data class OnPreCalcViewChanged(val state: PreCalcComponent.State) : PreCalcPromoCommand
