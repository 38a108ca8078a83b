/*
 * Changes a wallet's language through WalletApi, choosing the call by whether a JWT was supplied,
 * and reports only completion or error.
 */
package app.wallet4

import app.network2.WalletApi
import app.util3.toBearerToken
import io.reactivex.Completable

class WalletLanguageServiceImpl(
    private val restApi: WalletApi
) : WalletLanguageService {

    override fun changeLanguage(
        walletId: String,
        language: String,
        jwtToken: String?
    ): Completable = with(
        if (jwtToken == null) {
            // Without a token, the call that takes no token argument is used.
            restApi.changeLanguage(walletId, language)
        } else {
            // A supplied token is converted with toBearerToken before it is sent as the explicit
            // token argument.
            restApi.changeLanguageWithExplicitToken(
                walletId = walletId,
                language = language,
                jwtToken = jwtToken.toBearerToken()
            )
        }
    ) {
        // Whichever call was chosen passes through ignoreElement() before it is returned.
        return ignoreElement()
    }
}
