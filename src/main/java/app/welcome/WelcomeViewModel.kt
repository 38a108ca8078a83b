/*
 * Welcome screen view model whose handleNavigation acts only on NavigateToLogin, which opens the
 * phone check screen carrying the effect's serializedNextAction.
 */
package app.welcome

import app.di7.AppComponent
import mvi.BasePresenter
import language.AppLanguageProvider
import strings.StringProvider
import app.navigation.screens.PhoneCheckScreen
import store.MiddlewareStore
import welcome.WelcomeAction
import welcome.WelcomeEffect
import welcome.WelcomeState

class WelcomeViewModel(
    private val router: AppComponent,
    private val stringProvider: StringProvider,
    store: MiddlewareStore,
    private val appLanguageProvider: AppLanguageProvider
) : BasePresenter<WelcomeState, WelcomeAction, app.mvi.Event, WelcomeEffect>(store) {

    override fun handleNavigation(navigationCommand: WelcomeEffect) {
        // The serialized next action is passed on untouched, together with the string and language
        // providers the phone check screen is constructed with.
        when (navigationCommand) {
            is WelcomeEffect.NavigateToLogin -> router.navigateTo(
                PhoneCheckScreen(
                    navigationCommand.serializedNextAction,
                    stringProvider,
                    appLanguageProvider
                )
            )
        }
    }
}
