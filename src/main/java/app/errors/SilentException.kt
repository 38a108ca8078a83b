package app.errors

// Seed value for the error relay; it is filtered out before errors are emitted.
internal object SilentException : Throwable()
