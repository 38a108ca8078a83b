/*
 * Makes Retrofit use NetworkResponseAdapter for every service method that returns Call, pairing
 * the call's body type with a converter for ApiErrorResponse error bodies.
 */
package com.ixrevan.sns.core.data.adapter.network

import errors.ErrorMessageResolver
import com.google.gson.reflect.TypeToken
import com.ixrevan.sns.core.data.model.remote.response.ApiErrorResponse
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit

internal class NetworkResponseAdapterFactory(private val errors: ErrorMessageResolver) : CallAdapter.Factory() {
    /**
     * Subclassing TypeToken keeps ApiErrorResponse available as a runtime Type, so Retrofit can be
     * asked for its converter.
     */
    internal class ApiErrorTypeToken : TypeToken<ApiErrorResponse>()

    override fun get(
        returnType: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): CallAdapter<*, *>? {
        /**
         * Returning null lets Retrofit try the next adapter factory for other return types.
         */
        if (getRawType(returnType) != Call::class.java) return null
        check(returnType is ParameterizedType) { "return type must be parameterized as Call<NetworkResponse<<Foo>> or Call<NetworkResponse<out Foo>>" }

        /**
         * For Call<Foo> or Call<out Foo> this yields Foo, the type the body converter decodes.
         */
        val responseType = getParameterUpperBound(0, returnType)
        val errorBodyConverter: Converter<ResponseBody, ApiErrorResponse> =
            retrofit.nextResponseBodyConverter(
                null, ApiErrorTypeToken().type, annotations
            )
        return NetworkResponseAdapter<Any, ApiErrorResponse>(responseType, errorBodyConverter, errors)
    }
}
