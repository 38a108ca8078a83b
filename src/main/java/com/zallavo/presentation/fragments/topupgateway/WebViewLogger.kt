/*
 * Logs WebView console messages, resource errors, HTTP errors and SSL errors through SLF4J, with
 * the details of each event added to the MDC. Each function sets its MDC keys, calls
 * customParamsAdd, logs one line at a level chosen from the event, and then in a finally block
 * removes the same keys and calls customParamsRemove. As a result these keys are cleared even if
 * logging throws. Callers pass the add and remove lambdas as a pair. For the three error
 * functions, a null error returns before the MDC is touched.
 */
package com.zallavo.presentation.fragments.topupgateway

import android.net.http.SslError
import android.os.Build
import android.webkit.ConsoleMessage
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import org.slf4j.Logger
import org.slf4j.MDC

/**
 * Logs WebView console messages and errors, putting their details into the MDC while logging.
 */
internal object WebViewLogger {
    /**
     * A resource error is logged as a warning only when its code is in this set and its
     * description is in IGNORED_DESCRIPTIONS; matching just one of them still logs an error.
     */
    private val IGNORED_ERROR_CODES = setOf(
        -2,
        -1,
    )
    private val IGNORED_DESCRIPTIONS = setOf(
        "net::ERR_NAME_NOT_RESOLVED",
        "net::ERR_BLOCKED_BY_ORB",
    )

    fun logConsoleMessage(
        consoleMessage: ConsoleMessage,
        logger: Logger,
        customParamsAdd: () -> Unit = {},
        customParamsRemove: () -> Unit = {},
    ) {
        try {
            // The source id is passed through maskUrl before it is stored, and the line number is
            // stored as a string because MDC values are strings.
            MDC.put("source_id", consoleMessage.sourceId().maskUrl())
            MDC.put("line_number", consoleMessage.lineNumber().toString())
            customParamsAdd()
            // The first matching branch wins, so each listed substring raises the message to error
            // and anything else falls through to warn.
            when {
                // Error
                consoleMessage.message().contains("Uncaught TypeError:") -> {
                    logger.error(consoleMessage.message())
                }

                consoleMessage.message()
                    .contains("Uncaught ReferenceError:") -> {
                    logger.error(consoleMessage.message())
                }

                // For example, "Permissions policy violation: accelerometer is not allowed in this
                // document" fails the second condition and is logged as a warning.
                consoleMessage.message().contains("Permissions policy violation:") &&
                    !consoleMessage.message().contains("accelerometer is not allowed") -> {
                    logger.error(consoleMessage.message())
                }

                consoleMessage.message()
                    .contains("WebSocket is already in CLOSING or CLOSED state") -> {
                    logger.error(consoleMessage.message())
                }

                consoleMessage.message()
                    .contains("Refused to execute script from") -> {
                    logger.error(consoleMessage.message())
                }

                // This matches a literal JSON fragment with no space after the colon, so
                // "http_status": 503 written with a space would not match and would be logged as a
                // warning.
                consoleMessage.message()
                    .contains("\"http_status\":503") -> {
                    logger.error(consoleMessage.message())
                }

                consoleMessage.message()
                    .contains("Error: Request failed with status code 500") -> {
                    logger.error(consoleMessage.message())
                }

                consoleMessage.message().contains("Uncaught SecurityError:") -> {
                    logger.error(consoleMessage.message())
                }

                else -> {
                    logger.warn(consoleMessage.message())
                }
            }
        } finally {
            MDC.remove("source_id")
            MDC.remove("line_number")
            customParamsRemove()
        }
    }

    fun logResourceError(
        error: WebResourceError?,
        request: WebResourceRequest?,
        logger: Logger,
        customParamsAdd: () -> Unit = {},
        customParamsRemove: () -> Unit = {},
    ) {
        // Returning before the try means a null error neither sets the MDC nor calls either
        // lambda.
        if (error == null) return
        try {
            MDC.put("error_code", error.errorCode.toString())
            MDC.put("description", error.description.toString())
            // The request keys are set only for a non-null request, and the finally block checks
            // the same condition so that it removes only keys this call could have set.
            if (request !== null) {
                MDC.put("url", request.url.maskUri())
                MDC.put("method", request.method ?: "")
                MDC.put(
                    "request_headers",
                    request.requestHeaders?.map { (key, value) -> "$key: $value" }
                        ?.joinToString(", ") ?: ""
                )
                // WebResourceRequest.isRedirect exists only from API 24, so the key is set and
                // removed only under the same SDK check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    MDC.put("is_redirect", request.isRedirect.toString())
                }
            }
            customParamsAdd()
            // For example, code -2 with "net::ERR_NAME_NOT_RESOLVED" is logged as a warning, while
            // code -2 with any other description is logged as an error.
            if (error.errorCode in IGNORED_ERROR_CODES &&
                error.description in IGNORED_DESCRIPTIONS
            ) {
                logger.warn("WebView received WebResourceError: ${error.errorCode} ${error.description}")
            } else {
                logger.error("WebView received WebResourceError: ${error.errorCode} ${error.description}")
            }
        } finally {
            MDC.remove("error_code")
            MDC.remove("description")
            if (request !== null) {
                MDC.remove("url")
                MDC.remove("method")
                MDC.remove("request_headers")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    MDC.remove("is_redirect")
                }
            }
            customParamsRemove()
        }
    }

    fun logHttpError(
        error: WebResourceResponse?,
        request: WebResourceRequest?,
        logger: Logger,
        customParamsAdd: () -> Unit = {},
        customParamsRemove: () -> Unit = {},
    ) {
        if (error == null) return
        try {
            MDC.put("status_code", error.statusCode.toString())
            MDC.put("reason_phrase", error.reasonPhrase ?: "")
            MDC.put("mime_type", error.mimeType ?: "")
            MDC.put("encoding", error.encoding ?: "")
            MDC.put(
                "response_headers",
                error.responseHeaders?.map { (key, value) -> "$key: $value" }
                    ?.joinToString(", ") ?: ""
            )
            // This reads the whole response body into the MDC value and closes the reader
            // afterwards, so the stream is used up; a null body is stored as an empty string.
            MDC.put("data", error.data?.reader()?.use { it.readText() } ?: "")
            if (request !== null) {
                MDC.put("url", request.url.maskUri())
                MDC.put("method", request.method ?: "")
                MDC.put(
                    "request_headers",
                    request.requestHeaders?.map { (key, value) -> "$key: $value" }
                        ?.joinToString(", ") ?: ""
                )
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    MDC.put("is_redirect", request.isRedirect.toString())
                }
            }
            customParamsAdd()
            // Server-side statuses are logged as errors and all others as warnings, so 503 is
            // logged as an error and 404 as a warning.
            if (error.statusCode >= 500) {
                logger.error("WebView received HttpError: ${error.statusCode} ${error.reasonPhrase}")
            } else {
                logger.warn("WebView received HttpError: ${error.statusCode} ${error.reasonPhrase}")
            }
        } finally {
            MDC.remove("status_code")
            MDC.remove("reason_phrase")
            MDC.remove("mime_type")
            MDC.remove("encoding")
            MDC.remove("response_headers")
            MDC.remove("data")
            if (request !== null) {
                MDC.remove("url")
                MDC.remove("method")
                MDC.remove("request_headers")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    MDC.remove("is_redirect")
                }
            }
            customParamsRemove()
        }
    }

    fun logSslError(
        error: SslError?,
        logger: Logger,
        customParamsAdd: () -> Unit = {},
        customParamsRemove: () -> Unit = {},
    ) {
        if (error == null) return
        // don't put certificate cert
        try {
            MDC.put("primary_error", error.primaryError.toString())
            // A null URL is stored as an empty string, and only the primary error code is
            // recorded.
            MDC.put("url", error.url?.let { it.maskUrl() } ?: "")
            customParamsAdd()
            // SSL errors are always logged as warnings, whatever their primary error.
            logger.warn("WebView received SslError: ${error.primaryError}")
        } finally {
            MDC.remove("primary_error")
            MDC.remove("url")
            customParamsRemove()
        }
    }
}
