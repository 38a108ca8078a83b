/*
 * Holds either a Button.State, via Exist, or nothing, via Absent.
 */
package app.payment.flow

import com.zallavo.ui.widget.Button

sealed class PaymentState {
	data class Exist(val state: Button.State) : PaymentState()
	object Absent : PaymentState()
}
