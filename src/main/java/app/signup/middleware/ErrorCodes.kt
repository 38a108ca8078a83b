package app.signup.middleware

// Signup error codes
val retryableErrorCodes = listOf("MAX_ATTEMPTS_REACHED", "CONFIRMATION_NOT_FOUND")
