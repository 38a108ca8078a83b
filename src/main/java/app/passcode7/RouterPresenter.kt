/*
 * Base presenter for pass-code screens that turns pass-code effects into router calls. Back
 * presses exit, and a Dismissed effect replaces the current screen with the change-success screen.
 */
package app.passcode7

import app.di7.AppComponent
import app.mvi.MviStore
import app.navigation.screens.ChangePassCodeSuccessScreen
import app.passcode4.PassCodeEffect
import app.passcode4.PassCodeEvent
import app.passcode4.PassCodeResult
import app.passcode4.PassCodeViewState
import mvi.BasePresenter

/**
 * Bounding S by PassCodeViewState lets any pass-code screen state share this routing.
 */
open class RouterPresenter<S : PassCodeViewState>(
    private val router: AppComponent,
    store: MviStore<S, PassCodeEvent, PassCodeResult, PassCodeEffect>
) : BasePresenter<S, PassCodeEvent, PassCodeResult, PassCodeEffect>(store) {

    /**
     * Always reports the back press as handled after router.exit, so no default back handling
     * follows.
     */
    override fun onBackPressed(): Boolean {
        router.exit()
        return true
    }

    override fun handleNavigation(navigationCommand: PassCodeEffect) {
        // Effects other than Dismissed lead to no navigation.
        when (navigationCommand) {
            is PassCodeEffect.Dismissed -> router.replaceScreen(ChangePassCodeSuccessScreen())
        }
    }
}
