/*
 * Actions that tell whether a request needs an authorization header, and carry the header once it
 * is received.
 */
package cardpayment

import app.mvi.Action

sealed class AuthorizationState : Action {
    data class AuthorizationHeaderReceived(
        val header: Pair<String, String>,
    ) : AuthorizationState()

    object AuthorizationHeaderRequested : AuthorizationState()
    object AuthorizationHeaderNotRequired : AuthorizationState()
}
