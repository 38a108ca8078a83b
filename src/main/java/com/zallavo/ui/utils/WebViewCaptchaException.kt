/*
 * An Exception subtype that carries only an optional message, so callers can catch this case by
 * type.
 */
package com.zallavo.ui.utils

class WebViewCaptchaException(message: String?) : Exception(message)
