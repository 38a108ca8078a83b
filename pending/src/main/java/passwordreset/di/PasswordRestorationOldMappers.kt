package passwordreset.di

import app.zenralor.state.PasswordRestorationStateOld
import com.zallavo.presentation.fragments.passwordreset.restoration.PasswordRestorationParcelableOld

/**
 * The three fields are copied unchanged. toOldState reverses this, so the two must change
 * together.
 */
fun PasswordRestorationStateOld.toOldParcelable() = PasswordRestorationParcelableOld(
    isStartSingle = isStartSingle,
    passwordResetToken = passwordResetToken,
    requestId = requestId
)

fun PasswordRestorationParcelableOld.toOldState() = PasswordRestorationStateOld(
    isStartSingle = isStartSingle,
    passwordResetToken = passwordResetToken,
    requestId = requestId
)
