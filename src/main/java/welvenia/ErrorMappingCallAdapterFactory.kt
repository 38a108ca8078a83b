/*
 * Wraps Retrofit's RxJava2 call adapters so that Single-returning calls report backend failures as
 * ErrorWithCode. For each return type, get asks the wrapped RxJava2 factory for an adapter and
 * wraps it. adapt lets that adapter build the Single, turns HTTP errors into ErrorWithCode when
 * the XML error body can be parsed, and fails successful XML replies whose result code is
 * non-zero.
 */
package welvenia

import app.payments3.ErrorWithCode
import app.xmlapi.XmlResponse
import io.reactivex.Single
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.lang.reflect.Type

/**
 * CallAdapter.Factory that intercepts error responses and throws an error as exceptions
 */
class ErrorMappingCallAdapterFactory(private val factory: RxJava2CallAdapterFactory) : CallAdapter.Factory() {
    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *> {
        return ErrorMappingCallAdapter(retrofit, factory[returnType, annotations, retrofit] as CallAdapter<Any, Any>)
    }

    private class ErrorMappingCallAdapter(
        private val retrofit: Retrofit,
        private val callAdapter: CallAdapter<Any, Any>
    ) : CallAdapter<Any, Any> {
        override fun responseType() = callAdapter.responseType()
        override fun adapt(call: Call<Any>): Any {
            val adapted = callAdapter.adapt(call)
            // onErrorResumeNext comes before flatMap, so errors raised by checkXmlReply are not
            // mapped again. Observable, Flowable or Completable results are returned exactly as
            // the delegate made them.
            return (adapted as? Single<Any>)
                ?.onErrorResumeNext(::toErrorSingle)
                ?.flatMap { checkXmlReply(it) } ?: adapted
        }


        private fun toErrorSingle(throwable: Throwable): Single<Any> {
            return Single.error(mapHttpError(retrofit, throwable))
        }

        private fun mapHttpError(retrofit: Retrofit, throwable: Throwable): Throwable {
            return if (throwable is HttpException) {
                val mobBodyError = throwable.response()?.errorBody()?.let { body ->
                    val result = try {
                        // The error body is parsed with the call's own response type. Any
                        // conversion failure, or a body that is not an XmlResponse with a result,
                        // leaves the original HttpException.
                        retrofit.responseBodyConverter<Any>(responseType(), arrayOf()).convert(body)
                    } catch (e: Exception) {
                        null
                    }
                    (result as? XmlResponse)?.result?.let { ErrorWithCode(it.code, it.message) }
                }
                mobBodyError ?: throwable
            } else {
                throwable
            }
        }

        private fun checkXmlReply(result: Any): Single<Any> =
            (result as? XmlResponse)?.run {
                // Code 0 means success. For example, code 5 with message m becomes
                // Single.error(ErrorWithCode(5, m)), while a null result or code 0 passes the
                // reply through.
                this.result?.takeIf { it.code != 0 }?.let { Single.error<Any>(ErrorWithCode(it.code, it.message)) }
                    ?: Single.just(result)
            } ?: Single.just(result)
    }
}
