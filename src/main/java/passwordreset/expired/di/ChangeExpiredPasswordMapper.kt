/*
 * Converts the expired-password state to and from its parcelable form. Header and proceed button
 * pass through their own conversion extensions, and the five remaining fields are copied
 * unchanged.
 */
package passwordreset.expired.di

import app.passwordreset.state.ChangeExpiredPasswordState
import com.zallavo.presentation.fragments.passwordreset.expired.ChangeExpiredPasswordParcelable
import com.zallavo.ui.component.fromParcelable
import com.zallavo.ui.component.toParcelable
import com.zallavo.ui.widget.toState
import com.zallavo.ui.widget.toStateParcelable

public fun ChangeExpiredPasswordState.toParcelable(): ChangeExpiredPasswordParcelable =
		ChangeExpiredPasswordParcelable(header = header.toParcelable(), proceedButton =
		proceedButton.toStateParcelable(), passwordResetToken = passwordResetToken, requestId =
		requestId, phoneNumber = phoneNumber, supportEmail = supportEmail, changePasswordText =
		changePasswordText)

/**
 * Inverse of toParcelable; any new field must be mapped in both functions to survive a round trip.
 */
public fun ChangeExpiredPasswordParcelable.toState(): ChangeExpiredPasswordState =
		ChangeExpiredPasswordState(header = header.fromParcelable(), proceedButton =
		proceedButton.toState(), passwordResetToken =
		passwordResetToken, requestId = requestId, phoneNumber =
		phoneNumber, supportEmail = supportEmail,
		changePasswordText = changePasswordText)
