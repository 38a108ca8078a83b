package app.payments3

/**
 * Common super class for service exceptions.
 */
sealed class ServiceException(message: String?) : Throwable(message)
