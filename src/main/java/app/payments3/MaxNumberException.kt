/*
 * Service error that carries the maximum count, as an Int, that applies.
 */
package app.payments3

class MaxNumberException(
    val maxNumber: Int,
    message: String?
) : ServiceException(message)
