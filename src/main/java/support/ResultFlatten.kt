package support

/** A failure of either the outer or the inner Result becomes the failure of the flat one. */
fun <T> Result<Result<T>>.flatten(): Result<T> = getOrElse { Result.failure(it) }
