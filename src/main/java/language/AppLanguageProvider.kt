package language

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import strings.StringProvider

/**
 * The app language (a code such as "en" or "pt-BR"), saved apart from the device language, and
 * the strings in it (see LanguageRepository). The other names below are the ones callers use for
 * the same values.
 */
interface AppLanguageProvider {

    val localizedResources: StringProvider

    fun getLanguage(): String

    fun setLanguage(appLang: String): Completable

    fun observeLanguage(): Observable<String>

    fun getSupportedLanguagesSingle(): Single<List<String>>

    fun getLanguageSingle(): Single<String>

    val stringProvider: StringProvider get() = localizedResources

    fun languageCode(): String = getLanguage()

    fun getLanguageCode(): String = getLanguage()

    fun currentLanguage(): String = getLanguage()

    fun language(): Single<String> = getLanguageSingle()

    fun getAppLanguage(): Single<String> = getLanguageSingle()

    fun fetchLanguage(): Single<String> = getLanguageSingle()

    fun availableLanguages(): Single<List<String>> = getSupportedLanguagesSingle()
}
