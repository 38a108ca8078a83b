/*
 * Wraps the RxJava2 call adapter factory so that Single-returning Retrofit calls map HTTP errors
 * with a recognised error body into coded exceptions. get delegates to the wrapped factory. adapt
 * applies the delegate adapter and then attaches the error mapping. mapHttpError decodes the error
 * body with Retrofit's converter for the call's response type.
 */
package app.di2

import app.network2.RestApiResponse
import app.payments3.CodedException
import app.payments3.ErrorWithCode2
import io.reactivex.Single
import io.reactivex.SingleSource
import retrofit2.HttpException
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.lang.reflect.Type

class ErrorHandlingCallAdapterFactory(private val factory: RxJava2CallAdapterFactory) : CallAdapter.Factory() {


    override fun get(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *> {
        return ErrorMappingCallAdapter(retrofit, factory.get(type, annotations, retrofit) as CallAdapter<Any, Any>)
    }

    private class ErrorMappingCallAdapter(private val retrofit: Retrofit, private val callAdapter: CallAdapter<Any, Any>) :
            CallAdapter<Any, Any> {

        override fun responseType(): Type {
            return callAdapter.responseType()
        }

        override fun adapt(call: Call<Any>): Any {
            val adapt = callAdapter.adapt(call)
            // Only Single gets the mapping; Observable, Completable, Maybe and Flowable results
            // pass through with their raw errors.
            return when (adapt) {
                is Single<*> -> (adapt as Single<Any>).onErrorResumeNext { t: Throwable -> mapError(t) }
                else -> adapt
            }
        }

        private fun mapError(t: Throwable): SingleSource<Any> {
            return Single.error(mapHttpError(t))
        }

        // Turns the error body of an HTTP error into a coded exception, if it carries a status
        private fun mapHttpError(t: Throwable): Throwable {
            if (t is HttpException) {
                // The error body is parsed as the success response type, so mapping works only
                // when the declared type is a RestApiResponse.
                val converter = t.response()?.errorBody()?.let {
                    try {
                        retrofit.responseBodyConverter<Any>(responseType(), arrayOf())
                                .convert(it)
                    } catch (e: Exception) {
                        // A body that cannot be converted keeps the original HttpException instead
                        // of failing with a parse error.
                        null
                    }
                }
                if (converter is RestApiResponse<*>) {
                    // A missing status also falls back to the original HttpException.
                    return converter.status?.run {
                        // For example, code "MOBILE_X" yields ErrorWithCode2, while "X" yields
                        // CodedException.
                        if (code.startsWith("MOBILE_")) {
                            ErrorWithCode2(code, message)
                        } else {
                            CodedException(code, message)
                        }
                    } ?: t
                }
            }
            return t
        }
    }
}
