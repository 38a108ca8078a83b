/*
 * Gathers the app-wide Koin modules into one list for startup. The list covers connectivity,
 * encrypted preferences, schedulers, language, feature access, night mode, payment methods,
 * analytics, web view cache and resources.
 */
package app.di3

import app.analytics3.AppModules as AnalyticsModule
import app.featureaccess.AccessModule
import app.language.LanguageModule
import app.network.ConnectivityModule
import app.preferences.EncryptedPreferencesModule
import app.resources3.ResourceModule
import app.rx2.SchedulersModule
import app.theme.NightModeModule
import app.webview.WebViewCacheModule
import applink.serializer.PaymentMethodsModule
import org.koin.core.module.plus

object AppModules {

    /**
     * Koin's Module plus Module gives a List<Module>, and each further + appends to it. The
     * analytics module is built by calling getModule(), while every other entry is read from a
     * property.
     */
    val modules = (
        ConnectivityModule.module +
            EncryptedPreferencesModule.module +
            SchedulersModule.module +
            LanguageModule.module +
            AccessModule.module +
            NightModeModule.module +
            PaymentMethodsModule.module +
            AnalyticsModule.getModule() +
            WebViewCacheModule.module +
            ResourceModule.module
        )
}
