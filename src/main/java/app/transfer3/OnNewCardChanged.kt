/*
 * Intent that carries the latest state of the new card input.
 */
package app.transfer3

import com.zallavo.ui.component.InputCardComponent

data class OnNewCardChanged(val state: InputCardComponent.State) : Intent2
