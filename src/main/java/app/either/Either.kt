/*
 * Holds exactly one of two values, either a Left or a Right.
 */
package app.either

sealed class Either<out L, out R> {
    data class Left<out L>(val a: L) : Either<L, Nothing>()
    data class Right<out R>(val b: R) : Either<Nothing, R>()

    fun isLeft() = this is Left<*>
    fun isRight() = this is Right<*>
}
