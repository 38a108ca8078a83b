/*
 * Unchecked wrapper that accepts only an Exception, copying its message and keeping it as the
 * cause.
 */
package com.zallavo.domain.stores.paymentresultv2.middlewares

class ProcessJccException(
    cause: Exception,
) : RuntimeException(cause.message, cause)
