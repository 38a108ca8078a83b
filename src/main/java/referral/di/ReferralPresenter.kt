/*
 * Presenter for the referral screen. It sends the store an initial View action and forwards back
 * presses as actions. It then maps the store's navigation commands onto router calls that exit or
 * open terms, sharing, the referral list or the link card.
 */
package referral.di

import app.di.feature.FeatureStore
import app.di7.AppComponent
import mvi.BasePresenter
import app.navigation.screens.ExternalUrlScreen
import app.navigation.screens.ReferralCardScreen
import app.navigation.screens.ReferralListScreen
import app.navigation.screens.ShareLinkScreen as ShareUrlScreen
import referral2.ReferralAction
import referral2.ReferralEffect
import referral2.ReferralNavigation
import referral2.ReferralState

class ReferralPresenter(
    store: FeatureStore,
    private val router: AppComponent
) : BasePresenter<ReferralState, ReferralAction, ReferralEffect, ReferralNavigation>(
    store = store
) {
    /**
     * Runs on construction, so the store gets View before any user input reaches this presenter.
     */
    init {
        dispatch(ReferralAction.View)
    }

    /**
     * Returning true consumes the back press. Leaving the screen only happens if the store answers
     * Back with a navigation command handled below.
     */
    override fun onBackPressed(): Boolean {
        dispatch(ReferralAction.Back)
        return true
    }

    override fun handleNavigation(navigationCommand: ReferralNavigation) {
        // Back exits the screen, while every other command pushes a new screen on top. OpenShare
        // passes the url, GoToReferrals passes rewardDays and GoToLinkCard passes currentToken.
        when (navigationCommand) {
            ReferralNavigation.Back -> router.exit()
            ReferralNavigation.GoToTerms -> router.navigateTo(ExternalUrlScreen.create())
            is ReferralNavigation.OpenShare -> router.navigateTo(ShareUrlScreen(navigationCommand.url))
            is ReferralNavigation.GoToReferrals -> router.navigateTo(
                ReferralListScreen(
                    navigationCommand.rewardDays
                )
            )
            is ReferralNavigation.GoToLinkCard -> router.navigateTo(
                ReferralCardScreen(
                    navigationCommand.currentToken
                )
            )
        }
    }
}
