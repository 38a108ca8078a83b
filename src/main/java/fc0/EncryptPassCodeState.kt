/*
 * Screen state for pass code entry, which wraps the older state and adds a header, a title, the
 * keypad state and the error display.
 */
package fc0

import com.zallavo.ui.component.ErrorComponent.ErrorState
import com.zallavo.ui.component.Header.HeaderState
import com.zallavo.ui.widget.PassCodeView

data class EncryptPassCodeState(
    val stateV1: EncryptPassCodeStateOld,
    val header: HeaderState,
    val title: String,
    val passCodeState: PassCodeView.State = PassCodeView.State.TypingState(-1),
    val errorState: ErrorState = ErrorState.NoErrorState
) : PassCodeState{
    /**
     * Reads through to the wrapped older state.
     */
    override val passCode: String
        get() = stateV1.passCode
}
