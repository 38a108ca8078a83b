package app.sms.model

/** Asks for a new code for the confirmation. */
data class ResendCodeRequest(val confirmationId: String)
