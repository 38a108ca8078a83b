/*
 * Calc screen action carrying an updated pre-calculation component state.
 */
package app.transfer.calc

import com.zallavo.ui.component.PreCalcComponent

data class OnTelveNiaViewChanged(val state: PreCalcComponent.State) : CalcScreenAction
