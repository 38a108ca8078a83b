package app.sms.model

/** The confirmation the new code belongs to. */
data class ResendCodeResponse(val confirmationId: String)
