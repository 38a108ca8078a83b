package app.password.dto

/** The body of a wallet password change; no caller fills a field of it. */
class UpdatePasswordRequestDto
