/*
 * View-state contract for any state that must expose an auth token.
 */
package newpassword.state

import app.mvi.ViewState

interface TokenHolder: ViewState {
    val authToken: String
}
