/*
 * Action results: Idle, Done, or Error wrapping a Throwable; Idle and Done are singletons.
 */
package app.kyc.state

import app.mvi.Action

sealed class Outcome : Action {
    object Idle : Outcome()

    object Done : Outcome()

    data class Error(
        val error: Throwable,
    ) : Outcome()
}
