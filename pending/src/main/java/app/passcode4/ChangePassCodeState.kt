package app.passcode4

import com.zallavo.ui.component.ErrorComponent
import com.zallavo.ui.component.Header
import com.zallavo.ui.widget.PassCodeView

data class ChangePassCodeState(
    val stateV1: ChangePassCodeStateOld,
    val header: Header.HeaderState,
    val title: String,
    val passCode: PassCodeView.State = PassCodeView.State.TypingState(-1),
    val error: ErrorComponent.ErrorState = ErrorComponent.ErrorState.Empty
) : PassCodeViewState {
    /**
     * Step and pass codes are read through from stateV1, so changing them means copying stateV1,
     * not this class.
     */
    override val step: ChangePassCodeStep get() = stateV1.step
    override val secondPassCode: String get() = stateV1.secondPassCode
    override val currentPassCode: String get() = stateV1.currentPassCode
    override val firstPassCode: String get() = stateV1.firstPassCode
}
