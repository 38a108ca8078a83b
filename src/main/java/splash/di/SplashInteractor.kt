/*
 * Turns each SplashNavigation command into a screen change on router, forwarding the command's
 * serializedNextAction to the target screen. Login, unlock and transfer go through newRootScreen,
 * while the notification request is opened with navigateTo and told it came from
 * ScreenType.SPLASH_SCREEN, along with whether permission must be asked from settings. The login
 * screen alone also receives the string and language providers this class holds, and the unlock
 * screen gets the string provider. The presenter itself is assembled by SplashKoinModule around a
 * SplashStore.
 */
package splash.di

import app.di7.AppComponent
import app.navigation.screens.PhoneCheckScreen
import app.navigation.screens.RequestNotificationsScreen
import app.navigation.screens.TelveNiaScreen
import app.navigation.screens.UnlockScreen
import app.splash.SplashNavigation
import app.splash.SplashState
import mvi.BasePresenter
import language.AppLanguageProvider
import strings.StringProvider
import screen.ScreenType
import splash.di2.SplashStore

class SplashInteractor(
    private val router: AppComponent,
    private val stringProvider: StringProvider,
    store: SplashStore,
    private val appLanguageProvider: AppLanguageProvider,
) : BasePresenter<SplashState, Any, app.mvi.Event, SplashNavigation>(store) {

    override fun handleNavigation(navigationCommand: SplashNavigation) {
        with(router) {
            when (navigationCommand) {
                is SplashNavigation.NavigateToLogin -> newRootScreen(
                    PhoneCheckScreen(navigationCommand.serializedNextAction, stringProvider, appLanguageProvider),
                )
                is SplashNavigation.NavigateToRequestNotifications -> navigateTo(
                    RequestNotificationsScreen(navigationCommand.serializedNextAction, ScreenType.SPLASH_SCREEN, navigationCommand.isNeedAskPermissionFromSettings),
                )
                is SplashNavigation.NavigateToUnlock -> newRootScreen(
                    UnlockScreen(true, navigationCommand.serializedNextAction, stringProvider),
                )
                is SplashNavigation.NavigateToTransfer -> newRootScreen(
                    TelveNiaScreen(true, navigationCommand.serializedNextAction),
                )
            }
        }
    }
}
