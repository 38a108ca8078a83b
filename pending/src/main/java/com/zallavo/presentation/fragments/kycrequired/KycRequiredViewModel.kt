package com.zallavo.presentation.fragments.kycrequired

import app.mvi.NavigationCommand
import app.navigation4.NavAction
import app.navigation4.NavEffect
import mvi.BasePresenter
import app.di7.AppComponent
import app.navigation.screens.ExternalUrlScreen
import app.navigation.screens.WelvoNoScreen
import store.KycRequiredStore

class KycRequiredViewModel(
    private val router: AppComponent,
    store: KycRequiredStore
) : BasePresenter<NavAction>(store) {

    override fun handleNavigation(command: NavigationCommand) {
        // The cast throws if a command other than a NavEffect arrives.
        handleCommand(command as NavEffect)
    }

    override fun onBackPressed(): Boolean {
        router.goBack()
        // Returning true marks the back press as handled once goBack has been requested.
        return true
    }

    protected fun handleCommand(navigationCommand: NavEffect) {
        when (navigationCommand) {
            is NavEffect.GoToLink -> router.navigateTo(
                ExternalUrlScreen(
                    url = navigationCommand.url
                )
            )
            NavEffect.Noop -> router.replaceWith(WelvoNoScreen.instance)
            NavEffect.Finish -> router.goBack()
        }
    }
}
