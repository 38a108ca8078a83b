package app.password.dto

import com.google.gson.annotations.SerializedName

/** The reply to a password change or a new code for it: the confirmation whose code completes it. */
class PasswordResponseDto(@SerializedName("confirmationId") val confirmationId: String)
