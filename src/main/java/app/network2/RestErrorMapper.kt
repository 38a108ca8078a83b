package app.network2

import app.api.result.ApiResult
import app.payments3.CodedException
import com.google.gson.Gson
import io.reactivex.Single
import retrofit2.Response

/**
 * Throwing inside doOnSuccess turns a response that has an error body into an error of the Single.
 */
internal fun <T : Response<*>> Single<T>.mapErrors(gson: Gson): Single<T> =
    doOnSuccess { result -> result.throwIfError(gson) }

/**
 * [mapErrors] for callers that name the mapper and may hold an [ApiResult]: a [Response] with an
 * error body, bare or wrapped in an ApiResult, fails the Single; any other value (a body that the
 * call adapter already read, its errors already mapped) passes through.
 */
internal object RestErrorMapper {
    fun <T : Any> mapErrors(source: Single<T>, gson: Gson): Single<T> =
        source.doOnSuccess { result -> ((result as? ApiResult<*>)?.value ?: result).let { (it as? Response<*>)?.throwIfError(gson) } }
}

/**
 * If the response carries an error body, it is parsed as [RestApiResponse]
 * and its [RestApiResponse.Status] code and message are thrown as [CodedException].
 */
private fun Response<*>.throwIfError(gson: Gson) {
    // string() consumes the error body, so it cannot be read again. A response without an error
    // body passes through unchanged.
    val body = errorBody()?.string() ?: return

    // A body that is not valid JSON makes Gson throw, which also fails the Single.
    val response = gson.fromJson(body, RestApiResponse::class.java)
    response.status.let {
        throw CodedException(
            code = response.status.code,
            message = it.message
        )
    }
}
