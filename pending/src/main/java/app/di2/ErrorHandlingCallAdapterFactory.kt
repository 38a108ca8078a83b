package app.di2

import app.network2.RestApiResponse
import app.payments3.CodedException
import app.payments3.ErrorWithCode2
import io.reactivex.Single
import io.reactivex.SingleSource
import retrofit2.HttpException
import vz0.d_2
import vz0.e_2
import vz0.j0_2
import wz0.g_2
import java.lang.reflect.Type

/**
 * Wraps whatever adapter factory returns for this type. Single results get their errors remapped;
 * every other adapted value is returned unchanged.
 */
class ErrorHandlingCallAdapterFactory(private val factory: g_2) : e_2.a_2() {

    private companion object

    override fun a(type: Type, annotations: Array<out Annotation>, retrofit: j0_2): e_2<*, *> {
        return ErrorMappingCallAdapter(retrofit, factory.a(type, annotations, retrofit) as e_2<Any, Any>)
    }

    private class ErrorMappingCallAdapter(private val retrofit: j0_2, private val callAdapter: e_2<Any, Any>) :
            e_2<Any, Any> {

        override fun a(): Type {
            return callAdapter.a()
        }

        override fun b(call: d_2<Any>): Any {
            val adapt = callAdapter.b(call)
            // Only Single results are matched here. Any other adapted value passes through
            // untouched, so its errors are never converted.
            return when (adapt) {
                is Single<*> -> (adapt as Single<Any>).C { mapError(it) }
                else -> adapt
            }
        }

        private fun mapError(t: Throwable): SingleSource<Any> {
            return Single.error(mapHttpError(t))
        }

        // Turns the error body of an HTTP error into a coded exception, if it carries a status
        private fun mapHttpError(t: Throwable): Throwable {
            if (t is HttpException) {
                // With no error body, converter is null and the original HttpException is kept.
                val converter = t.c()?.d()?.let {
                    retrofit.h<Any>(a(), arrayOf())
                            .a(it)
                }
                if (converter is RestApiResponse) {
                    return converter.getStatus()?.run {
                        // A status code starting with "MOBILE_" becomes ErrorWithCode2, and any
                        // other code becomes CodedException. With no status, the original
                        // throwable is kept.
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
