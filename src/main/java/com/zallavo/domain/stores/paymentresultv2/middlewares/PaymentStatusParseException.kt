/*
 * Unchecked wrapper for a throwable that takes over its message and keeps it as the cause.
 */
package com.zallavo.domain.stores.paymentresultv2.middlewares

class PaymentStatusParseException(
    cause: Throwable,
) : RuntimeException(cause.message, cause)
