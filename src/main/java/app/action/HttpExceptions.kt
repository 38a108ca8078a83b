/*
 * Each check is true only for a Retrofit HttpException with status 413, 403 or 401; any other
 * throwable yields false.
 */
package app.action

import retrofit2.HttpException

internal fun Throwable.isPayloadTooLarge(): Boolean {
    return this is HttpException && code() == 413
}

internal fun Throwable.isForbidden(): Boolean {
    return this is HttpException && code() == 403
}

internal fun Throwable.isUnauthorized(): Boolean {
    return this is HttpException && code() == 401
}
