package password

/** The user's current password and the one to replace it with. */
data class ChangePasswordRequest(val currentPassword: String, val newPassword: String)
