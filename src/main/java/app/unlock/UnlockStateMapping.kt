/*
 * Converts UnlockScreenState to UnlockStateParcelable and back, part by part. The legacy state
 * goes through the old-parcelable helpers, and the passcode and forgot-button states go through
 * widget extension functions.
 */
package app.unlock

import app.unlock2.UnlockScreenState
import com.zallavo.presentation.fragments.passcode.unlock.UnlockStateParcelable
import com.zallavo.ui.widget.fromStateParcelable
import com.zallavo.ui.widget.toState
import com.zallavo.ui.widget.toStateParcelable

fun UnlockScreenState.toParcelable(): UnlockStateParcelable {
    return UnlockStateParcelable(
        stateV1 = stateV1.toOldParcelable(),
        passCodeState = passCodeState.toStateParcelable(),
        forgotButton = forgotButton.toStateParcelable()
    )
}

/**
 * Inverse of toParcelable, used by UnlockStateMapper when restoring saved state.
 */
fun UnlockStateParcelable.toState(): UnlockScreenState {
    return UnlockScreenState(
        stateV1 = stateV1.fromOldParcelable(),
        passCodeState = passCodeState.fromStateParcelable(),
        forgotButton = forgotButton.toState()
    )
}
