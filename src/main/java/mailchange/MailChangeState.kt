/*
 * Combines the screen's widget states with the older form state, delegating every ChangeState
 * property to stateV1.
 */
package mailchange

import com.zallavo.ui.component.Header
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.InputField

/**
 * Because the delegated properties read from stateV1, changing mail or progress means copying
 * stateV1, not this class.
 */
data class MailChangeState(
    val stateV1: MailChangeStateOld,
    val header: Header.HeaderState,
    val inputEmail: InputField.State,
    val changeButton: Button.State
) : ChangeState by stateV1
