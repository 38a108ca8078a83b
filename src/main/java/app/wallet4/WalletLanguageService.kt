/*
 * Contract for changing a wallet's language, optionally under a caller-supplied JWT.
 */
package app.wallet4

import io.reactivex.Completable

interface WalletLanguageService {

    fun changeLanguage(
        walletId: String,
        language: String,
        jwtToken: String? = null
    ): Completable
}
