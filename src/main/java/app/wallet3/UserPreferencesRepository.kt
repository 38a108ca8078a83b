/*
 * Builds user preferences once private data is available. It requests a verification token with
 * the session token, pairs it with the app language, and exposes the returned access token as the
 * session id.
 */
package app.wallet3

import io.reactivex.Single
import io.reactivex.rxkotlin.zipWith
import kyc.dto.KycTokenRequestDto
import language.AppLanguageProvider
import preferences.UserPreferences
import preferences.UserPreferencesService
import app.crypto2.PrivateDataSource
import app.crypto2.availabilityOnce
import schedulers.SchedulersProvider
import app.network2.PaymentsApi

class UserPreferencesRepository(
    private val privateDataSource: PrivateDataSource,
    private val terminalV2Api: PaymentsApi,
    private val languageProvider: AppLanguageProvider,
    private val schedulersProvider: SchedulersProvider
) : UserPreferencesService {

    /**
     * The token chain and the language lookup are zipped, so a failure in either one fails the
     * Single, and getToken is called only after availability succeeds.
     */
    override fun getUserPreferences(): Single<UserPreferences> =
        privateDataSource.availabilityOnce()
            .flatMap { privateDataSource.getToken() }
            .flatMap { terminalV2Api.createVerificationToken(it, KycTokenRequestDto("MT-Plus-SDK-copy")) }
            .zipWith(languageProvider.getAppLanguage())
            .map { (verificationToken, language) ->
                UserPreferences(
                    sessionId = verificationToken.body.accessToken,
                    // Unsupported languages fall back to English
                    preferredLanguage = if (!supportedLanguages.contains(language)) {
                        "en"
                    } else {
                        // A language that passes the supportedLanguages check is used exactly as
                        // returned, without normalisation.
                        language
                    }
                )
            }
            .subscribeOn(schedulersProvider.io())
}
