/*
 * Service error that carries the maximum amount limit that applies.
 */
package app.payments3

class MaxLimitException(
    val maxLimit: StringAmount,
    message: String?
) : ServiceException(message)
