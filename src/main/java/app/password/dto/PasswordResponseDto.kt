package app.password.dto

/** The reply to a password change or confirmation; no field of it is read. */
class PasswordResponseDto
