/*
 * Copies the legacy restoration state's start flag, reset token and request id into its parcelable
 * and back unchanged.
 */
package passwordreset.di

import app.zenralor.state.PasswordRestorationStateOld
import com.zallavo.presentation.fragments.passwordreset.restoration.PasswordRestorationParcelableOld

/**
 * The start flag is read through isStartSingle() but written back as the plain startSingle
 * property.
 */
internal fun PasswordRestorationStateOld.toOldParcelable() = PasswordRestorationParcelableOld(
    startSingle = isStartSingle(),
    passwordResetToken = passwordResetToken,
    requestId = requestId
)

internal fun PasswordRestorationParcelableOld.toOldState() = PasswordRestorationStateOld(
    startSingle = startSingle,
    passwordResetToken = passwordResetToken,
    requestId = requestId
)
