/*
 * Action tracking an operation as idle, loading, succeeded, or failed with a private throwable.
 */
package app.flow

import app.mvi.Action

sealed class ResultState : Action {
    object Idle : ResultState()
    object Loading : ResultState()
    object Success : ResultState()
    data class Error(private val error: Throwable) : ResultState()
}
