/*
 * Ignores each action and returns Success carrying Unit, whatever T is.
 */
package app.action

import app.connection.Result2

class NoOpDispatcher : ActionDispatcher {
    override suspend fun <T> dispatch(action: Action2): Result2<T> {
        @Suppress("UNCHECKED_CAST")
        return Result2.Success(Unit) as Result2<T>
    }
}
