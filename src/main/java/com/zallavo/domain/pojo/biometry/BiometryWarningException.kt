/*
 * Raised as an unchecked exception, carrying an optional message.
 */
package com.zallavo.domain.pojo.biometry

class BiometryWarningException(message: String?) : RuntimeException(message)
