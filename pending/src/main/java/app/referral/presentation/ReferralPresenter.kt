package app.referral.presentation

import app.di7.AppComponent
import app.navigation.screens.ChatExecutorScreen
import app.navigation.screens.ReferralScreen
import app.referral.store.ReferralStore
import mvi.BasePresenter
import mvi.NavigationEffect
import referral.store.ReferralAction
import referral.store.ReferralEffect

class ReferralPresenter(
    store: ReferralStore,
    private val router: AppComponent
) : BasePresenter(store) {

    /**
     * Back is always consumed. The store receives BackAction, and the actual navigation happens
     * when it emits BackEffect.
     */
    override fun onBackPressed(): Boolean {
        dispatch(ReferralAction.BackAction)
        return true
    }

    override fun handleEvent(event: NavigationEffect) {
        // Throws ClassCastException for any NavigationEffect that is not a ReferralEffect.
        handleNavigation(event as ReferralEffect)
    }

    protected fun handleNavigation(navigationCommand: ReferralEffect) {
        when (navigationCommand) {
            is ReferralEffect.ShowDialogEffect -> router.navigateTo(ReferralScreen(refGift = navigationCommand.data))
            ReferralEffect.BackEffect -> router.exit()
        }
    }

    fun navigateBack() {
        // Opens ChatExecutorScreen instead of popping the stack the way BackEffect does.
        router.navigateTo(ChatExecutorScreen())
    }
}
