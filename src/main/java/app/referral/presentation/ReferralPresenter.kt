/*
 * Presenter for the referral list that turns ReferralEffect values from the store into router
 * navigation. Back presses are always consumed and sent to the store as ReferralAction.Back
 * instead of being handled here.
 */
package app.referral.presentation

import app.di7.AppComponent
import app.navigation.screens.ChatExecutorScreen
import app.navigation.screens.ReferralScreen
import app.referral.store.ReferralStore
import mvi.BasePresenter
import referral.store.ReferralAction
import referral.store.ReferralEffect
import referral.store.ReferralListState

class ReferralPresenter(
    store: ReferralStore,
    private val router: AppComponent
) : BasePresenter<ReferralListState, ReferralAction, app.mvi.Event, ReferralEffect>(store) {

    override fun onBackPressed(): Boolean {
        dispatch(ReferralAction.Back)
        return true
    }

    fun handleEvent(event: ReferralEffect) {
        handleNavigation(event)
    }

    /**
     * ShowDialog opens ReferralScreen with the effect's data; DismissEffect exits the current
     * screen.
     */
    override fun handleNavigation(navigationCommand: ReferralEffect) {
        when (navigationCommand) {
            is ReferralEffect.ShowDialog -> router.navigateTo(ReferralScreen(referral = navigationCommand.data))
            ReferralEffect.DismissEffect -> router.exit()
        }
    }

    /**
     * Opens ChatExecutorScreen with navigateTo instead of calling exit.
     */
    fun navigateBack() {
        router.navigateTo(ChatExecutorScreen())
    }
}
