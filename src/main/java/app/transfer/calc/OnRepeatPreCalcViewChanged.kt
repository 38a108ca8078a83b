/*
 * Pre-calculation view event carrying the repeat screen's new component state.
 */
package app.transfer.calc

import com.zallavo.ui.component.PreCalcComponent

data class OnRepeatPreCalcViewChanged(val state: PreCalcComponent.State) : PreCalcViewEvent
