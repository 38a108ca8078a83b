/*
 * Presenter for the limits verification dialog, backed by a ServiceProviderStore. It maps
 * DocumentsAction results to router calls.
 */
package app.limits.di

import mvi.BasePresenter
import app.mvi.NavigationCommand
import provider.store.ServiceProviderStore
import app.di7.AppComponent
import app.navigation.screens.WelvoNoScreen
import limits.verification.DocumentsAction
import limits.verification.LimitsVerificationState

class LimitsVerificationViewModel(
    store: ServiceProviderStore,
    private val router: AppComponent
) : BasePresenter<LimitsVerificationState, LimitsVerificationAction, Nothing, NavigationCommand>(store) {

    override fun onBackPressed(): Boolean {
        router.exit()
        return true
    }

    override fun handleNavigation(navigationCommand: NavigationCommand) {
        // The cast assumes every command is a DocumentsAction. Any other NavigationCommand throws
        // ClassCastException.
        handleNavigationCommand(navigationCommand as DocumentsAction)
    }

    protected fun handleNavigationCommand(navigationCommand: DocumentsAction) {
        when (navigationCommand) {
            // Dismissed reuses the back handling, so it simply exits.
            DocumentsAction.Dismissed -> onBackPressed()
            DocumentsAction.Confirmed -> {
                // The dialog is exited first, and then WelvoNoScreen is opened.
                router.exit()
                router.navigateTo(WelvoNoScreen)
            }
        }
    }
}
