package app.passcode2

import app.di7.AppComponent
import app.navigation.screens.ProfileRootScreen
import fc0.EncryptPassCodeState
import fc0.EncryptionResult
import fc0.PassCodeEvent
import fc0.ProfileUpdateResult
import mvi.BasePresenter
import app.store.Store

class PassCodeNavigationPresenter(
    private val router: AppComponent,
    store: Store,
) : BasePresenter<EncryptPassCodeState, PassCodeEvent, EncryptionResult, ProfileUpdateResult>(store) {

    override fun handleNavigation(navigationCommand: ProfileUpdateResult) {
        when (navigationCommand) {
            // Only Completed is handled; it routes to the profile root screen.
            ProfileUpdateResult.Completed -> router.c(ProfileRootScreen)
        }
    }

    /**
     * Back is always reported as handled once the router call returns.
     */
    override fun onBack(): Boolean {
        router.d()
        return true
    }
}
