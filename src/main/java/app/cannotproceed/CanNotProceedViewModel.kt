/*
 * Presenter for the can-not-proceed screen, built on a BlockedErrorStore. It turns each
 * NavigationCommand into a router call: opening a mail URI, or replacing the current screen with
 * the phone check or splash screen.
 */
package app.cannotproceed

import account.lock.CanNotProceedState
import account.lock.CheckAction
import account.lock.NavigationCommand
import app.di7.AppComponent
import app.navigation.screens.ExternalUriScreen
import app.navigation.screens.PhoneCheckScreen
import app.navigation.screens.SplashScreen
import blocked.error.BlockedErrorStore
import mvi.BasePresenter
import language.AppLanguageProvider
import strings.StringProvider

class CanNotProceedViewModel(
    private val appRouter: AppComponent,
    store: BlockedErrorStore,
    private val stringProvider: StringProvider,
    private val appLanguageProvider: AppLanguageProvider
) : BasePresenter<CanNotProceedState, CheckAction, app.mvi.Event, NavigationCommand>(store) {

    /**
     * Always returns true.
     */
    fun keepAlive() = true
    /**
     * The when has no else branch, so any new NavigationCommand value must be handled here before
     * the code compiles.
     */
    override fun handleNavigation(navigationCommand: NavigationCommand) {
        when (navigationCommand) {
            is NavigationCommand.GoToMail -> {
                // navigateTo pushes the external mail screen, so the current screen stays beneath
                // it.
                appRouter.navigateTo(ExternalUriScreen.mailTo(navigationCommand.mail))
            }
            NavigationCommand.Close -> {
                // Close and Back both use replaceScreen, so this screen is removed rather than
                // kept underneath.
                appRouter.replaceScreen(PhoneCheckScreen(null, stringProvider = stringProvider, appLanguageProvider = appLanguageProvider))
            }
            NavigationCommand.Back -> {
                appRouter.replaceScreen(SplashScreen(true, null))
            }
        }
    }
}
