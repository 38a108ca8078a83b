/*
 * Wraps a Retrofit call so that failures reach the caller's callback as an SNSException instead of
 * a raw throwable or an unsuccessful Response. Only asynchronous use is supported. enqueue
 * forwards to the delegate and translates the outcome, while timeout, cancel, request and the
 * status checks read straight from the delegate. Error bodies are decoded with the injected
 * converter, and ApiErrorResponse fields are copied into SNSException.Api with a message looked up
 * through the resolver.
 */
package com.ixrevan.sns.core.data.adapter.network

import errors.ErrorMessageResolver
import okhttp3.ResponseBody
import com.ixrevan.sns.core.data.model.SNSException
import com.ixrevan.sns.core.data.model.remote.response.ApiErrorResponse
import java.io.IOException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Converter
import retrofit2.Response

internal class ApiResponseCall<S : Any, E : Any>(
    private val delegate: Call<S>,
    private val errorConverter: Converter<ResponseBody, E>,
    private val errors: ErrorMessageResolver
) : Call<S> {
    /**
     * The delegate is cloned as well, so the copy can be enqueued on its own, while the converter
     * and resolver are shared.
     */
    override fun clone(): ApiResponseCall<S, E> = ApiResponseCall(delegate.clone(), errorConverter, errors)

    /**
     * Only enqueue maps failures, and a blocking call fails at once with
     * UnsupportedOperationException.
     */
    override fun execute(): Response<S> = throw UnsupportedOperationException("ApiResponseCall doesn't support execute")

    override fun timeout() = delegate.timeout()

    override fun isExecuted() = delegate.isExecuted

    override fun isCanceled() = delegate.isCanceled

    override fun cancel() = delegate.cancel()

    override fun request() = delegate.request()

    override fun enqueue(callback: Callback<S>) = delegate.enqueue(object : Callback<S> {
        override fun onFailure(call: Call<S>, throwable: Throwable) {
            // Connection and read problems arrive as IOException and become Network, and any other
            // throwable becomes Unknown.
            val networkResponse = when (throwable) {
                is IOException -> SNSException.Network(throwable)
                else -> SNSException.Unknown(throwable)
            }
            callback.onFailure(this@ApiResponseCall, networkResponse)
        }

        override fun onResponse(call: Call<S>, response: Response<S>) {
            val body = response.body()
            val errorBody = response.errorBody()
            if (response.isSuccessful) {
                // Only the body is carried into a fresh success response.
                callback.onResponse(this@ApiResponseCall, Response.success(body))
            } else {
                // A contentLength of -1 (unknown) still attempts conversion, and only a null or
                // zero-length body skips it. A body that fails to parse yields null, which ends up
                // as SNSException.Unknown.
                val errorResponse = if (errorBody != null && errorBody.contentLength() != 0L) {
                    try {
                        errorConverter.convert(errorBody)
                    } catch (e: Exception) {
                        null
                    }
                } else {
                    null
                }
                val error = when (errorResponse) {
                    is ApiErrorResponse -> {
                        // Prefer a resolved message for the error name, then for the error code, then the server description
                        SNSException.Api(
                            description = (
                                errorResponse.errorName?.let { errors.resolve(it)?.toString() }
                                    ?: errors.resolve(errorResponse.errorCode.toString())?.toString()
                                    ?: errorResponse.description
                                ),
                            code = errorResponse.code,
                            correlationId = errorResponse.correlationId,
                            errorCode = errorResponse.errorCode,
                            errorName = errorResponse.errorName
                        )
                    }
                    else -> SNSException.Unknown()
                }
                callback.onFailure(this@ApiResponseCall, error)
            }
        }
    })
}
