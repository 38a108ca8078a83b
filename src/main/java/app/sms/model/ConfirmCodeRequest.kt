package app.sms.model

/** The code the user entered (or the SMS brought) for one confirmation. */
data class ConfirmCodeRequest(val confirmationId: String, val code: String)
