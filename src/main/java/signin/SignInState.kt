/*
 * Wraps SignInStateOld together with header, input and button widget states, and reads the
 * SignInData fields through stateV1 rather than storing them.
 */
package signin

import com.zallavo.ui.component.Header
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.InputField

data class SignInState(
    val stateV1: SignInStateOld,
    val header: Header.HeaderState,
    val passwordInput: InputField.State,
    val passwordVisible: Boolean = false,
    val forgotPasswordButton: Button.State,
    val proceedButton: Button.State,
): SignInData {
    /**
     * These are getters, not stored values, so changing them means copying stateV1; they cannot
     * drift from it.
     */
    override val serializedNextAction: String?
        get() = stateV1.serializedNextAction
    override val password: String
        get() = stateV1.password
    override val wrongCredentialErrorCounter: Int
        get() = stateV1.wrongCredentialErrorCounter
    override val phoneNumber: String
        get() = stateV1.phoneNumber
}
