/*
 * A Retrofit call adapter that reports the success body type for converter lookup and wraps each
 * created Call in ApiResponseCall, which maps failures and error bodies into SNSException.
 */
package com.ixrevan.sns.core.data.adapter.network

import errors.ErrorMessageResolver
import okhttp3.ResponseBody
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Converter

internal class NetworkResponseAdapter<S : Any, E : Any>(
    private val successType: Type,
    private val errorBodyConverter: Converter<ResponseBody, E>,
    private val errors: ErrorMessageResolver
) : CallAdapter<S, Call<S>> {
    override fun responseType(): Type {
        return successType
    }

    override fun adapt(call: Call<S>): Call<S> {
        return ApiResponseCall(call, errorBodyConverter, errors)
    }
}
