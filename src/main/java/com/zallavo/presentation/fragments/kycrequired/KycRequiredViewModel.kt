/*
 * Turns navigation effects from KycRequiredStore into calls on the AppComponent router. GoToLink
 * pushes an external URL screen, Noop replaces the current screen, and Finish exits, which is also
 * what a back press does. The back press always reports itself as handled.
 */
package com.zallavo.presentation.fragments.kycrequired

import app.navigation4.NoOpNavigator
import app.navigation4.NavAction
import app.navigation4.NavEffect
import mvi.BasePresenter
import app.di7.AppComponent
import app.navigation.screens.ExternalUrlScreen
import app.navigation.screens.WelvoNoScreen
import store.KycRequiredStore

internal class KycRequiredViewModel(
    private val router: AppComponent,
    store: KycRequiredStore
) : BasePresenter<NoOpNavigator, NavAction, app.mvi.Event, NavEffect>(store) {

    override fun handleNavigation(navigationCommand: NavEffect) {
        handleCommand(navigationCommand)
    }

    override fun onBackPressed(): Boolean {
        router.exit()
        // Returning true reports the back press as consumed, so there is no further default back
        // handling.
        return true
    }

    protected fun handleCommand(navigationCommand: NavEffect) {
        when (navigationCommand) {
            is NavEffect.GoToLink -> router.navigateTo(
                ExternalUrlScreen(
                    url = navigationCommand.url
                )
            )
            // Noop replaces this screen with WelvoNoScreen instead of doing nothing, so this
            // screen is not kept underneath it.
            NavEffect.Noop -> router.replaceScreen(WelvoNoScreen)
            NavEffect.Finish -> router.exit()
        }
    }
}
