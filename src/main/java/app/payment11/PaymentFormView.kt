/*
 * Exposes the widget states for a submit button, a checkbox, a name input and an amount input.
 */
package app.payment11

import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.CheckBox
import com.zallavo.ui.widget.InputField

interface PaymentFormView {
    val submitButton: Button.State
    val checkBox: CheckBox.CheckBoxState
    val name: InputField.State
    val amountField: InputField.State
}
