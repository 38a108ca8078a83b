package app.api.result

import io.reactivex.Single
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit

/**
 * Adapts calls declared as Single<ApiResult<T>>: the body is read as T by the next adapter for
 * Single<T> (with its error mapping) and wrapped in ApiResult. Other return types are left to the
 * next factories.
 */
class ApiResultCallAdapterFactory : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        if (getRawType(returnType) != Single::class.java || returnType !is ParameterizedType) return null
        val resultType = getParameterUpperBound(0, returnType)
        if (getRawType(resultType) != ApiResult::class.java || resultType !is ParameterizedType) return null
        val bodyType = getParameterUpperBound(0, resultType)
        @Suppress("UNCHECKED_CAST")
        val delegate = retrofit.nextCallAdapter(this, SingleOf(bodyType), annotations) as CallAdapter<Any, Single<Any>>
        return object : CallAdapter<Any, Single<ApiResult<Any>>> {
            override fun responseType(): Type = delegate.responseType()
            override fun adapt(call: Call<Any>): Single<ApiResult<Any>> = delegate.adapt(call).map { ApiResult(it) }
        }
    }

    /** The type Single<T> for one body type T. */
    private class SingleOf(private val bodyType: Type) : ParameterizedType {
        override fun getActualTypeArguments(): Array<Type> = arrayOf(bodyType)
        override fun getRawType(): Type = Single::class.java
        override fun getOwnerType(): Type? = null
    }
}
