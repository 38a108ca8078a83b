package session

/**
 * The wallet's decrypted session: its wallet id, the REST API token and the XML API (mob) token.
 * [empty] is the session of a locked wallet.
 */
data class StoredSession(
    val walletId: String,
    val restApiToken: String,
    val mobApiToken: String,
) {
    companion object {
        private val EMPTY = StoredSession("", "", "")

        fun empty(): StoredSession = EMPTY
    }
}
