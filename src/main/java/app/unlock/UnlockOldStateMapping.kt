/*
 * Copies navigateToDashBoardAfter and serializedNextAction between LegacyUnlockState and
 * UnlockStateParcelableOld in each direction. As a result, a round trip keeps both values
 * unchanged.
 */
package app.unlock

import app.unlock2.LegacyUnlockState
import com.zallavo.presentation.fragments.passcode.unlock.UnlockStateParcelableOld

fun LegacyUnlockState.toOldParcelable(): UnlockStateParcelableOld {
    return UnlockStateParcelableOld(
        navigateToDashBoardAfter = navigateToDashBoardAfter,
        serializedNextAction = serializedNextAction
    )
}

fun UnlockStateParcelableOld.fromOldParcelable(): LegacyUnlockState {
    return LegacyUnlockState(
        navigateToDashBoardAfter = navigateToDashBoardAfter,
        serializedNextAction = serializedNextAction
    )
}
