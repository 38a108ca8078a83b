/*
 * Holds the receiver form's UI state with ready defaults. It satisfies PaymentFormView by
 * returning its own proceed button, save-token checkbox and last-name field as the interface's
 * submit button, checkbox and amount field. Middle-name screening starts as NotNeeded.
 */
package com.zallavo.ui.component

import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.CheckBox
import com.zallavo.ui.widget.InputField
import app.payment11.PaymentFormView

data class ReceiverUiState(
    override val name: InputField.InputFieldState = InputField.InputFieldState("", "", true),
    val lastName: InputField.InputFieldState = InputField.InputFieldState("", "", true),
    val saveToken: CheckBox.CheckBoxState = CheckBox.CheckBoxState(true, "", true, false),
    val screening: MiddleNameScreening = MiddleNameScreening.NotNeeded,
    val proceedButton: Button.ButtonState = Button.ButtonState()
):PaymentFormView{

    override val submitButton: Button.ButtonState
        get() = proceedButton

    override val checkBox: CheckBox.CheckBoxState
        get() = saveToken

    override val amountField: InputField.InputFieldState
        get() = lastName

}
