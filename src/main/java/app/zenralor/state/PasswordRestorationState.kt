/*
 * Combines the older restoration state with the header, password input and proceed button UI
 * states. The requestId, passwordState and passwordResetToken values are all read from stateV1, so
 * updating them means copying stateV1, not this wrapper.
 */
package app.zenralor.state

import app.error.ErrorScreenState
import app.payments3.PasswordState
import com.zallavo.ui.component.ErrorComponent.ErrorState
import com.zallavo.ui.component.Header.HeaderState
import com.zallavo.ui.component.PasswordInputComponent
import com.zallavo.ui.widget.Button.ButtonState

data class PasswordRestorationState(
    val stateV1: PasswordRestorationStateOld,
    val header: HeaderState,
    val createPassword: PasswordInputComponent.State,
    val proceedButton: ButtonState,
    override val fullScreenError: ErrorState = ErrorState.NoErrorState
) : RestorationState, ErrorScreenState {

    /**
     * Another name for fullScreenError, which is NoErrorState by default.
     */
    val errorState: ErrorState
        get() = fullScreenError

    override val requestId: String
        get() = stateV1.requestId

    override val passwordState: PasswordState
        get() = stateV1.passwordState

    override val passwordResetToken: String
        get() = stateV1.passwordResetToken

    /**
     * The answer comes from the wrapped stateV1 and not from any UI component field.
     */
    fun isStartSingle() = stateV1.isStartSingle()
}
