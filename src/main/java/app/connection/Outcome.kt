/*
 * Returns the success value of a Result2, or throws the failure's exception.
 */
package app.connection

fun <T> Result2<T>.unwrap(): T = when (val outcome = this) {
    is Result2.Failure -> throw outcome.exception
    is Result2.Success -> outcome.value
}
