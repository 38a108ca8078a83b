package app.connection

/**
 * Outcome of a call: its value, or the exception it failed with.
 */
sealed class Result2<out T> {

    data class Success<out T>(val value: T) : Result2<T>()

    data class Failure(val exception: Throwable) : Result2<Nothing>()
}
