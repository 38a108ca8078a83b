/*
 * Registers the language repository and its localized string provider as Koin singletons. The
 * StringProvider binding is taken from the repository's own localizedResources, so both share one
 * instance and see every language change.
 */
package app.language

import android.content.Context
import android.content.SharedPreferences
import language.AppLanguageProvider
import strings.StringProvider
import org.koin.core.module.Module
import org.koin.dsl.module

object LanguageModule {
    val module: Module = module {
        single<AppLanguageProvider> { createRepository(get(), get()) }
        single<StringProvider> { createLocalizedResources(get()) }
    }

    private fun createRepository(context: Context, preferences: SharedPreferences): AppLanguageProvider = LanguageRepository(context, preferences)

    private fun createLocalizedResources(langProvider: AppLanguageProvider): StringProvider = langProvider.localizedResources
}
