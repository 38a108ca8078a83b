package app.password.dto

import com.google.gson.annotations.SerializedName

/** The body of a confirmed password change: the code of the confirmation. */
class UpdatePasswordWithConfirmationRequestDto(@SerializedName("confirmationCode") val confirmationCode: String)
