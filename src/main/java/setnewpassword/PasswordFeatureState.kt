/*
 * Combines the core PasswordState with header, password input and button UI states, and exposes
 * the shared SetNewPasswordState properties from that core state.
 */
package setnewpassword

import com.zallavo.ui.component.Header
import com.zallavo.ui.component.PasswordInputComponent
import com.zallavo.ui.widget.Button

data class PasswordFeatureState(
    val stateV1: PasswordState,
    val header: Header.HeaderState,
    val createPassword: PasswordInputComponent.State,
    val proceedButton: Button.ButtonState
) : SetNewPasswordState {
    /**
     * These getters read stateV1 on every access, so copy(stateV1 = …) updates all three.
     */
    override val requestId get() = stateV1.requestId
    override val passwordState get() = stateV1.passwordState
    override val passwordResetToken get() = stateV1.passwordResetToken

    override fun toString(): String =
        "SetNewPasswordState(stateV1=$stateV1, header=$header, createPassword=$createPassword, proceedButton=$proceedButton)"
}
