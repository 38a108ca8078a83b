/*
 * Store actions that report a token fetch: either ready, or failed because the token expired.
 */
package newpassword.state

import app.mvi.Action

sealed class TokenFetchResult: Action {

    object TokenReady : TokenFetchResult()

    sealed class TokenFailed : TokenFetchResult() {

        object TokenExpired: TokenFailed()
    }
}
