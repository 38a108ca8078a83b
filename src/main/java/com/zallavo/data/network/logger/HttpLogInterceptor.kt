/*
 * OkHttp interceptor that writes one multi-line text record per HTTP exchange through the supplied
 * logger. The record holds the request line, query parameters, headers with credential headers
 * masked, bodies, timestamps, duration, and a pretty-printed JSON block pairing both bodies under
 * a random request id. intercept fills one StringBuilder in order: request part first, then the
 * call proceeds, then the response part. On failure logFailure prepends the error text; on success
 * logCompleted prepends a normalized prefix. Both put structured fields into SLF4J MDC for that
 * single log call and clear them afterwards.
 */
package com.zallavo.data.network.logger

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import com.google.gson.annotations.SerializedName
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.concurrent.TimeUnit
import okhttp3.Connection
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.internal.http.promisesBody
import okhttp3.logging.HttpLoggingInterceptor
import okio.Buffer
import okio.GzipSource
import org.slf4j.MDC

internal class HttpLogInterceptor(
    private val logger: HttpLoggingInterceptor.Logger
) : Interceptor {
    /**
     * Gson serializes this into the normalized block; SerializedName pins the JSON keys regardless
     * of property naming.
     */
    @Suppress("HardCodedStringLiteral")
    private data class NormalizedRequest(
        @SerializedName("requestId")
        private val requestId: String,
        @SerializedName("request")
        private val request: JsonElement,
        @SerializedName("response")
        private val response: JsonElement
    )

    /**
     * Carries the values computed in intercept into logCompleted, where they become MDC fields.
     */
    @Suppress("HardCodedStringLiteral")
    private data class LogRequest(
        val isNormalized: Boolean,
        val id: UUID,
        val requestTime: String?,
        val uri: String,
        val tookMs: Long,
        val responseTime: String?
    )

    /**
     * The request body is read and logged before proceeding, and the response body after, so a
     * failed call still logs the request part.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val requestHeaders = request.headers
        val requestBody = request.body
        val connection = chain.connection()
        val requestId = UUID.randomUUID()

        val sb = StringBuilder()

        /**
         * For this endpoint bodies get a "---- request: ----" style header instead of bracket
         * delimiters.
         */
        val isXmlUri = request.url.encodedPath.contains("/api/xml.jsp")

        val uri = requestLine(request, connection)

        appendRequestInfo(sb, request, requestId, uri)

        appendRequestHeaders(sb, requestBody, requestHeaders)

        /**
         * Per-thread formatter, because SimpleDateFormat is not thread-safe; millisecond
         * precision, no zone, in the default time zone.
         */
        val requestTime: String? = dateFormat.get()?.format(Date())
        sb.append("request_time = $requestTime")
        sb.append("\n")

        val requestBodyString = readRequestBody(requestBody)
        appendRequestBody(sb, requestBodyString, isXmlUri)

        /**
         * Timing starts after the request part is formatted, so tookMs covers only the network
         * call.
         */
        val requestStartTime = System.nanoTime()

        val response =
            try {
                chain.proceed(request)
            } catch (e: Exception) {
                // The partial record is logged first, then the original exception is rethrown so
                // the caller sees it unchanged.
                logFailure(sb, requestStartTime, requestId, request, requestTime, uri, e)
                throw e
            }

        val tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - requestStartTime)
        val responseTime: String? = dateFormat.get()?.format(Date())
        val responseBody = response.body!!
        /**
         * May be -1 when the length is unknown; readResponseBody only treats 0 as a reason to skip
         * the text.
         */
        val contentLength = responseBody.contentLength()
        val responseHeaders = response.headers

        val responseBodyString = readResponseBody(response, responseBody, contentLength)

        val normalized =
            appendResponse(
                sb,
                requestId,
                requestBodyString,
                responseBodyString,
                response,
                responseHeaders,
                responseTime,
                isXmlUri
            )

        logCompleted(
            sb,
            request,
            response,
            LogRequest(
                normalized,
                requestId,
                requestTime,
                uri,
                tookMs,
                responseTime
            )
        )

        return response
    }

    /**
     * The URL, a space, then the protocol name such as http/1.1; with no connection, as in an
     * application interceptor, only the URL.
     */
    private fun requestLine(
        request: Request,
        connection: Connection?
    ): String {
        val requestStartMessage = request.url
        return "$requestStartMessage${if (connection != null) " ${connection.protocol()}" else ""}"
    }

    private fun readRequestBody(requestBody: RequestBody?): String {
        // One-shot bodies can be written only once and duplex bodies cannot be buffered, so they
        // are skipped; the empty string makes appendRequestBody omit the section.
        if (requestBody == null || requestBody.isOneShot() || requestBody.isDuplex()) {
            return ""
        }

        val buffer = Buffer()
        requestBody.writeTo(buffer)
        val contentType = requestBody.contentType()
        val charset = contentType?.charset(StandardCharsets.UTF_8) ?: StandardCharsets.UTF_8

        // The placeholder is wrapped in double quotes so appendNormalizedBodies can parse it as a
        // JSON string; the length may be -1 when unknown.
        return if (buffer.isProbablyUtf8()) {
            buffer.readString(charset)
        } else {
            "\"(binary ${requestBody.contentLength()}-byte body omitted)\""
        }
    }

    private fun readResponseBody(
        response: Response,
        responseBody: ResponseBody,
        contentLength: Long
    ): String {
        // No body section for exchanges without a body, or for encodings other than identity and
        // gzip (for example br), which cannot be decoded here.
        if (!response.promisesBody() || hasCompressedContent(response.headers)) {
            return ""
        }

        val source = responseBody.source()
        // Buffers the entire body in memory; text is later read only from clones, so the caller
        // can still consume the body.
        source.request(Long.MAX_VALUE)
        val bodyBuffer = source.buffer

        // Keeps the compressed size for the summary line below; null means the body was not
        // gzip-encoded.
        val gzippedLength =
            if ("gzip".equals(response.headers["Content-Encoding"], ignoreCase = true)) {
                bodyBuffer.size
            } else {
                null
            }

        val readBuffer =
            if (gzippedLength != null) {
                // Decompresses a clone, so the gzip bytes in the source buffer stay intact for the
                // caller.
                GzipSource(bodyBuffer.clone()).use { gzippedBody ->
                    Buffer().apply { writeAll(gzippedBody) }
                }
            } else {
                bodyBuffer
            }

        val contentType = responseBody.contentType()
        val charset = contentType?.charset(StandardCharsets.UTF_8) ?: StandardCharsets.UTF_8

        // Text with a nonzero or unknown length prints in full; non-UTF-8 data becomes a binary
        // placeholder. Text with length 0 yields a size summary, for example an empty buffer gives
        // "(0-byte body)".
        return when {
            readBuffer.isProbablyUtf8() && contentLength != 0L -> readBuffer.clone().readString(charset)
            !readBuffer.isProbablyUtf8() -> "\"(binary ${readBuffer.size}-byte body omitted)\""
            gzippedLength != null -> "\"(${readBuffer.size}-byte, $gzippedLength-gzipped-byte body)\""
            else -> "\"(${readBuffer.size}-byte body)\""
        }
    }

    private fun logFailure(
        sb: StringBuilder,
        requestStartTime: Long,
        requestId: UUID,
        request: Request,
        requestTime: String?,
        uri: String,
        error: Exception
    ) {
        // Same start time as intercept, so the duration runs until the exception was caught.
        val tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - requestStartTime)
        try {
            MDC.put("normalized_request", false.toString())
            MDC.put("request_id", requestId.toString())
            MDC.put("request_method", request.method)
            MDC.put("request_timestamp", requestTime)
            MDC.put("request_uri", uri)
            MDC.put("response_duration_millis", tookMs.toString())
            MDC.put("response_timestamp", dateFormat.get()?.format(Date()))
            // Prepended with no separator; the record already begins with a space, giving "<error>
            // request_id = …".
            sb.insert(0, error.message ?: error.toString())
            logger.log(sb.toString())
        } finally {
            // Cleared even if logging throws, so these keys do not leak into later log lines on
            // this thread.
            clearLogMdc()
        }
    }

    private fun logCompleted(
        sb: StringBuilder,
        request: Request,
        response: Response,
        logData: LogRequest
    ) {
        try {
            // Only the success path sets response_http_code; both paths share the other keys.
            MDC.put("normalized_request", logData.isNormalized.toString())
            MDC.put("request_id", logData.id.toString())
            MDC.put("request_method", request.method)
            MDC.put("request_timestamp", logData.requestTime)
            MDC.put("request_uri", logData.uri)
            MDC.put("response_duration_millis", logData.tookMs.toString())
            MDC.put("response_http_code", response.code.toString())
            MDC.put("response_timestamp", logData.responseTime)
            // Produces a first line such as "Normalized request_id = <id> GET uri = …", because
            // the request part starts with a space.
            sb.insert(
                0,
                if (logData.isNormalized) {
                    "Normalized"
                } else {
                    "Not normalized"
                }
            )
            logger.log(sb.toString())
        } finally {
            clearLogMdc()
        }
    }

    /**
     * Removes every key logFailure and logCompleted set, whichever of them ran.
     */
    private fun clearLogMdc() {
        MDC.remove("normalized_request")
        MDC.remove("request_id")
        MDC.remove("request_method")
        MDC.remove("request_timestamp")
        MDC.remove("request_uri")
        MDC.remove("response_duration_millis")
        MDC.remove("response_http_code")
        MDC.remove("response_timestamp")
    }

    /**
     * Header names are matched case-insensitively against redactedHeaders, and a matching value is
     * replaced by a fixed mask.
     */
    private fun appendHeader(
        sb: StringBuilder,
        headers: Headers,
        i: Int
    ) {
        val name = headers.name(i)
        val value =
            if (redactedHeaders.any { it.equals(name, ignoreCase = true) }) {
                "██"
            } else {
                headers.value(i)
            }
        sb.append("$name: $value")
        sb.append("\n")
    }

    private fun appendRequestInfo(
        sb: StringBuilder,
        request: Request,
        requestId: UUID,
        uri: String
    ) {
        val urlParamsBuilder = StringBuilder()
        // Query parameters go into their own builder, so the record can wrap them in brackets.
        appendQueryParams(urlParamsBuilder, request)

        // trimMargin strips the margins and the blank first and last lines, leaving " request_id =
        // … uri = …\nrequest_params = [...]\nrequest_headers = [" with a leading space.
        sb.append(
            """
            | request_id = $requestId ${request.method} uri = $uri
            |request_params = [$urlParamsBuilder]
            |request_headers = [
            """.trimMargin()
        )
    }

    private fun appendRequestHeaders(
        sb: StringBuilder,
        requestBody: RequestBody?,
        requestHeaders: Headers
    ) {
        val headersBuilder = StringBuilder()
        // Content-Type and Content-Length are taken from the body only when explicit headers lack
        // them; a length of -1 means unknown and is skipped.
        if (requestBody != null) {
            requestBody.contentType()?.let {
                if (requestHeaders["Content-Type"] == null) {
                    headersBuilder.append("Content-Type: $it")
                    headersBuilder.append("\n")
                }
            }
            if (requestBody.contentLength() != -1L) {
                if (requestHeaders["Content-Length"] == null) {
                    headersBuilder.append("Content-Length: ${requestBody.contentLength()}")
                    headersBuilder.append("\n")
                }
            }
        }
        for (i in 0 until requestHeaders.size) {
            appendHeader(headersBuilder, requestHeaders, i)
        }
        // A newline follows "[" only when there is something to list, so no headers renders as
        // "request_headers = []".
        if (headersBuilder.isNotEmpty()) {
            sb.append("\n")
        }
        sb.append(headersBuilder.toString())
        sb.append("]")
        sb.append("\n")
    }

    private fun appendQueryParams(
        sb: StringBuilder,
        request: Request
    ) {
        // For ?a=1&b=2 this yields "\na = 1\nb = 2\n", so each parameter sits on its own line
        // inside the brackets.
        if (request.url.querySize > 0) {
            sb.append("\n")
        }

        for (i in 0 until request.url.querySize) {
            sb.append("${request.url.queryParameterName(i)} = ${request.url.queryParameterValue(i)}")
            sb.append("\n")
        }
    }

    private fun appendRequestBody(
        sb: StringBuilder,
        requestBodyString: String,
        isXmlUri: Boolean
    ) {
        // An empty body string, whether absent, skipped or unreadable, omits the whole section.
        if (requestBodyString.isNotEmpty()) {
            if (!isXmlUri) {
                sb.append("request_body = [")
            } else {
                sb.append("---- request: ----")
            }
            sb.append("\n")
            sb.append(requestBodyString)
            sb.append("\n")
            if (!isXmlUri) {
                sb.append("]")
            }
        }
    }

    private fun hasCompressedContent(headers: Headers): Boolean {
        // Returns false when the header is absent, and true for any encoding other than identity
        // or gzip, compared case-insensitively.
        val contentEncoding = headers["Content-Encoding"] ?: return false
        return !contentEncoding.equals("identity", true) && !contentEncoding.equals("gzip", true)
    }

    private fun appendResponse(
        sb: StringBuilder,
        requestId: UUID,
        requestBodyString: String,
        responseBodyString: String,
        response: Response,
        responseHeaders: Headers,
        responseTime: String?,
        isXmlUri: Boolean
    ): Boolean {
        val headersBuilder = StringBuilder()
        sb.append("normalized_request = [")
        sb.append("\n")
        // The returned flag becomes the record's normalized prefix and MDC field.
        val normalized = appendNormalizedBodies(sb, requestId, requestBodyString, responseBodyString)
        sb.append("\n")
        sb.append("]")
        sb.append("\n")
        sb.append("Response ${response.code}")

        sb.append("\n")

        sb.append("response_headers = [")
        sb.append("\n")
        // Unlike the request part, there is no empty-case guard here, so no headers renders as
        // "response_headers = [\n]".
        for (i in 0 until responseHeaders.size) {
            appendHeader(headersBuilder, responseHeaders, i)
        }
        sb.append(headersBuilder.toString())
        sb.append("]")

        sb.append("\n")

        sb.append("response_time = $responseTime")
        sb.append("\n")

        // Empty when readResponseBody skipped the body, in which case the section is left out.
        if (responseBodyString.isNotEmpty()) {
            if (!isXmlUri) {
                sb.append("response_body = [")
            } else {
                sb.append("---- response: ----")
            }
            sb.append("\n")
            sb.append(responseBodyString)
            sb.append("\n")
            if (!isXmlUri) {
                sb.append("]")
            }
            sb.append("\n")
        }
        return normalized
    }

    private fun appendNormalizedBodies(
        sb: StringBuilder,
        requestId: UUID,
        requestBodyString: String,
        responseBodyString: String
    ): Boolean {
        // Set to true when the request parses. If the request fails to parse, it holds whether the
        // request is empty. A response parse failure then overwrites it with whether the response
        // is empty. So a parsed request with a non-empty unparsable response returns false. An
        // unparsable non-empty request with a parsed response also returns false.
        var requestLooksBinary = false
        val request: JsonElement =
            try {
                JsonParser.parseString(requestBodyString).also { requestLooksBinary = true }
            } catch (_: JsonParseException) {
                requestLooksBinary = requestBodyString.isEmpty()
                JsonNull.INSTANCE
            }
        val response: JsonElement =
            try {
                JsonParser.parseString(responseBodyString)
            } catch (_: JsonParseException) {
                requestLooksBinary = responseBodyString.isEmpty()
                JsonNull.INSTANCE
            }
        // If serialization throws JsonParseException, nothing is appended and the record counts as
        // not normalized.
        return try {
            sb.append(
                gson.toJson(
                    NormalizedRequest(
                        requestId.toString(),
                        request,
                        response
                    )
                )
            )
            requestLooksBinary
        } catch (_: JsonParseException) {
            false
        }
    }

    private companion object {
        /**
         * Compared case-insensitively in appendHeader, so "authorization" is masked too.
         */
        private val redactedHeaders: Set<String> =
            setOf("Authorization", "Proxy-Authorization", "Cookie", "Set-Cookie")

        private val dateFormat: ThreadLocal<SimpleDateFormat?> =
            object : ThreadLocal<SimpleDateFormat?>() {
                override fun initialValue(): SimpleDateFormat? =
                    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US)
            }
    }

    /**
     * Pretty printing makes the normalized block span several indented lines of the record.
     */
    private val gson: Gson = GsonBuilder().setPrettyPrinting().create()
}
