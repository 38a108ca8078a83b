/*
 * Contract for running an Action2 and returning a caller-typed Result2.
 */
package app.action

import app.connection.Result2

interface ActionDispatcher {
    suspend fun <T> dispatch(action: Action2): Result2<T>
}
