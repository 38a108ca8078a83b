package app.password.dto

import com.google.gson.annotations.SerializedName

/** The body of a wallet password change: the current password and the new one. */
class UpdatePasswordRequestDto(
    @SerializedName("currentPassword") val currentPassword: String,
    @SerializedName("newPassword") val newPassword: String,
)
