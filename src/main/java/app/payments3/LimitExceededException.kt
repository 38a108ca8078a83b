package app.payments3

/**
 * For errors connected with having exceeded limits.
 */
class LimitExceededException(
    val maxLimit: StringAmount,
    val currentLimit: StringAmount,
    val limitType: PaymentLimitType,
    message: String?,
) : ServiceException(message)
