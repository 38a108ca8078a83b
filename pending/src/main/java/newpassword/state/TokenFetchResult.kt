package newpassword.state

import contract.Action2

/**
 * Result actions for obtaining a token; failures sit under the sealed TokenFailed.
 */
sealed class TokenFetchResult: Action2 {

    object TokenReady : TokenFetchResult()

    sealed class TokenFailed : TokenFetchResult() {

        object TokenExpired: TokenFailed()
    }
}
