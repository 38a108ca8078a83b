/*
 * Common contract for unlock states, implemented by LegacyUnlockState and UnlockScreenState.
 * Notification2 is either none or an Info holding a MessageView.State.
 */
package app.unlock2

import com.zallavo.ui.widget.MessageView
import app.mvi.ViewState

interface UnlockViewState : ViewState {
    val passCode: String

    val serializedNextAction: String?

    val navigateToDashBoardAfter: Boolean

    val unlockAttemptsLeft: Int

    sealed class Notification2 {
        object NoNotification : Notification2()
        data class Info(val message: MessageView.State) : Notification2()
    }
}
