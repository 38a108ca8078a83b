package app.password.dto

/** The body of a confirmed password change; no caller fills a field of it. */
class UpdatePasswordWithConfirmationRequestDto
