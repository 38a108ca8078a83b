/*
 * Connects the encrypt-passcode store to the router. Only ProfileUpdateSuccess triggers
 * navigation, which goes to ProfileRootScreen. A back press exits the router and returns true to
 * mark the event as handled.
 */
package app.passcode2

import app.di7.AppComponent
import app.navigation.screens.ProfileRootScreen
import fc0.EncryptPassCodeState
import fc0.EncryptionResult
import fc0.PassCodeEvent
import fc0.ProfileUpdateResult
import mvi.BasePresenter

class PassCodeNavigationPresenter(
    private val router: AppComponent,
    store: EncryptPassCodeStore,
) : BasePresenter<EncryptPassCodeState, PassCodeEvent, EncryptionResult, ProfileUpdateResult>(store) {

    override fun handleNavigation(navigationCommand: ProfileUpdateResult) {
        when (navigationCommand) {
            ProfileUpdateResult.ProfileUpdateSuccess -> router.navigateTo(ProfileRootScreen)
        }
    }

    override fun onBackPressed(): Boolean {
        router.exit()
        return true
    }
}
