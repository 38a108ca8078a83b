/*
 * Service error that reports a limit type with its maximum and current amounts.
 */
package app.payments3

class LimitReachedException(
    val maxLimit: StringAmount,
    val currentLimit: StringAmount,
    val limitType: PaymentLimitType,
    message: String?
) : ServiceException(message)
