/*
 * Bundles a wallet id, API token, pass code and store id.
 */
package app.crypto2

data class PostPrivateDataRequest(
        val walletId: String,
        val restApiToken: String,
        val passCode: String,
        val remoteStoreId: String)
