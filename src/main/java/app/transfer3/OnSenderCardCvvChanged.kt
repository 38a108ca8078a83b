/*
 * Intent that carries the latest state of the sender card CVV input.
 */
package app.transfer3

import com.zallavo.ui.component.InputCvvComponent

data class OnSenderCardCvvChanged(val state: InputCvvComponent.State) : Intent2
