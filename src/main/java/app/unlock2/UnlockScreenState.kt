/*
 * Screen state that wraps a LegacyUnlockState and adds the pass-code view and forgot-button widget
 * state. Every UnlockViewState property, plus the loading, biometry and notification values, is
 * read straight from stateV1, so a copy with a new stateV1 is the way to change them.
 */
package app.unlock2

import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.PassCodeView

data class UnlockScreenState(
    val stateV1: LegacyUnlockState,
    val passCodeState: PassCodeView.State = PassCodeView.State.RepeatTypingState(-1),
    val forgotButton: Button.State
) : UnlockViewState {
    override val passCode: String
        get() = stateV1.passCode
    override val serializedNextAction: String?
        get() = stateV1.serializedNextAction
    override val navigateToDashBoardAfter: Boolean
        get() = stateV1.navigateToDashBoardAfter
    override val unlockAttemptsLeft: Int
        get() = stateV1.unlockAttemptsLeft

    val isLoading: Boolean
        get() = stateV1.loading
    val isBiometryAvailable: Boolean
        get() = stateV1.biometryAvailable
    val notification: UnlockViewState.Notification2
        get() = stateV1.notification
}
