/*
 * Stores the chosen app language in SharedPreferences, with a default taken from the device
 * locale, and keeps one LocalizedResources instance in step with it. saveLanguage, called directly
 * or through setLanguage's Completable, checks the code, persists it, switches the resources and
 * then notifies observers.
 */
package app.language

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import java.util.Locale
import com.jakewharton.rxrelay2.PublishRelay
import language.AppLanguageProvider
import strings.StringProvider

class LanguageRepository(
    context: Context,
    private val preferences: SharedPreferences
) : AppLanguageProvider {

    private val languageResources = LocalizedResources(context, getLanguage())

    override val localizedResources: StringProvider
        get() = languageResources

    /**
     * A PublishRelay replays nothing, so subscribers only see changes made after they subscribe.
     */
    private val languageSubject = PublishRelay.create<String>()

    override fun getLanguage(): String = preferences.getString(KEY_APP_LANGUAGE, defaultLanguage)!!

    fun saveLanguage(appLang: String) {
        // The match is exact and case-sensitive, so an unsupported code throws before anything is
        // written or emitted.
        supportedLanguages.find { it == appLang }
            ?: throw IllegalArgumentException("Try to set unsupported language")

        with(preferences.edit()) {
            putString(KEY_APP_LANGUAGE, appLang)
            commit()
            apply()
        }
        languageResources.setAppLanguage(appLang)
        // Emitted last, so an observer reacting to the new code already gets strings in that
        // language.
        languageSubject.accept(appLang)
    }

    override fun setLanguage(appLang: String): Completable = Completable.fromAction {
        saveLanguage(appLang)
    }

    override fun observeLanguage(): Observable<String> = languageSubject.hide()

    override fun getSupportedLanguagesSingle(): Single<List<String>> = Single.fromCallable { supportedLanguages.toList() }

    override fun getLanguageSingle(): Single<String> = Single.fromCallable { getLanguage() }

    companion object {
        private const val KEY_APP_LANGUAGE = "APP_LANGUAGE"

        private val supportedLanguages = arrayOf(
            "en", "ru", "ro", "uk", "es", "it", "fr", "de", "pl", "pt", "vi", "cs",
            "uz", "pt-BR"
        )

        @SuppressLint("ConstantLocale")
        val defaultLanguage = findSupportedLanguage(Locale.getDefault().language)

        private fun findSupportedLanguage(languageCode: String): String = supportedLanguages.find { it.equals(languageCode, true) }
            ?: supportedLanguages[0]
    }
}
