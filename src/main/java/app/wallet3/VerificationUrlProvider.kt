/*
 * Emits pairs of a web verification URL and the current REST API token. The app language is read
 * once from SharedPreferences when a subscriber subscribes. After that, every emission of
 * PrivateDataSource.observeAvailability fetches a fresh token and pairs it with a URL built from
 * that single language value.
 */
package app.wallet3

import android.content.Context
import android.content.SharedPreferences
import app.crypto2.PrivateDataSource
import app.language.LanguageRepository
import schedulers.SchedulersProvider
import changes.EventStream
import com.zallavo.wallet.R
import io.reactivex.Observable
import io.reactivex.Single

class VerificationUrlProvider(
    private val context: Context,
    private val privateDataSource: PrivateDataSource,
    private val schedulersProvider: SchedulersProvider,
    private val sharedPreferences: SharedPreferences
) : EventStream {

    companion object {
        private const val APP_LANGUAGE = "APP_LANGUAGE"
    }

    /**
     * fromCallable defers the preferences read until subscription, so with observeChanges it runs
     * on the io scheduler.
     */
    private fun loadLanguage(): Single<String> {
        return Single.fromCallable { readLanguage() }
    }

    private fun readLanguage(): String = readAppLanguagePref()

    /**
     * When the APP_LANGUAGE key is absent, LanguageRepository.defaultLanguage is used instead.
     */
    private fun readAppLanguagePref(): String =
            sharedPreferences.getString(APP_LANGUAGE, LanguageRepository.defaultLanguage)!!

    private fun buildAuthUrlObservable(language: String): Observable<Pair<String, String>> = privateDataSource.observeAvailability()
            .flatMapSingle { privateDataSource.getRestApiToken() }
            .map { token -> buildVerificationUrl(language, token) }

    private fun buildVerificationUrl(language: String, token: String) =
        "https://${context.getString(R.string.WEB_HOST)}/$language/auth?display=webview&entry=/transfer/verification" to token

    override fun observeChanges(): Observable<Pair<String, String>> = loadLanguage()
            .flatMapObservable { language -> buildAuthUrlObservable(language) }
            .subscribeOn(schedulersProvider.io())

}
