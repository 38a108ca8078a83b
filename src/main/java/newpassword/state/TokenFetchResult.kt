package newpassword.state

import app.mvi.Action as Action2

/**
 * Result actions for obtaining a token; failures sit under the sealed TokenFailed.
 */
sealed class TokenFetchResult: Action2 {

    object TokenReady : TokenFetchResult()

    sealed class TokenFailed : TokenFetchResult() {

        object TokenExpired: TokenFailed()
    }
}
