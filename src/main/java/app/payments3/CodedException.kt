package app.payments3

/**
 * Base class for application exceptions that carry a code
 */
open class CodedException(
    open val code: String,
    message: String?,
) : ServiceException(message)
