/*
 * Success-screen state that exposes authToken by delegating TokenHolder to its wrapped stateV1.
 */
package newpassword.state

import com.zallavo.ui.widget.Button

data class SetNewPasswordSuccessState(
    val stateV1: SetNewPasswordSuccessStateOld,
    val title: String,
    val doneButton: Button.ButtonState
) : TokenHolder by stateV1
