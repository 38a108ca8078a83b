package app.api.result

/** A response that the caller unwraps before reading it. */
data class ApiResult<T>(val value: T)
