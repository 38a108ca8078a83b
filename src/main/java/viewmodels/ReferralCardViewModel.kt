package viewmodels

import app.cardflow.CardAction
import app.cardflow.CardScreenState
import app.cardflow.ScreenEffect
import app.cardflow.VerificationResult
import app.di7.AppComponent
import app.mvi.MviStore
import mvi.BasePresenter

/**
 * The referral card screen's view model: the link-card store drives the state; back and the
 * store's Exit close the screen.
 */
class ReferralCardViewModel(
    private val router: AppComponent,
    store: MviStore<CardScreenState, CardAction, VerificationResult, ScreenEffect>,
) : BasePresenter<CardScreenState, CardAction, VerificationResult, ScreenEffect>(store) {

    fun onBack() {
        router.exit()
    }

    override fun onBackPressed(): Boolean {
        onBack()
        return true
    }

    override fun handleNavigation(navigationCommand: ScreenEffect) {
        when (navigationCommand) {
            ScreenEffect.Exit -> router.exit()
        }
    }
}
