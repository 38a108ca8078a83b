package ui.cardactivationsuccess

import app.card.model.CardActivationSuccessState
import app.card.model.CardResult
import app.card.model.CardState
import app.di7.AppComponent
import mvi.BasePresenter
import cardactivation.CardActivationSuccessStore
import app.navigation.screens.DashboardScreen
import app.navigation.screens.MiroMexScreen

class CardActivationSuccessPresenter(
    private val router: AppComponent,
    store: CardActivationSuccessStore
) : BasePresenter<CardActivationSuccessState, CardResult, app.mvi.Event, CardState>(store)

{

    /**
     * Always reports the back press as consumed after routing back.
     */
    override fun onBackPressed(): Boolean {
        router.exit()
        return true
    }

    /**
     * Idle starts over from DashboardScreen as a new root, while Processing moves forward to
     * MiroMexScreen(false), keeping this screen behind it.
     */
    override fun handleNavigation(navigationCommand: CardState) {
        when (navigationCommand) {
            is CardState.Idle -> router.newRootScreen(DashboardScreen())
            is CardState.Processing -> router.navigateTo(MiroMexScreen(false))
        }
    }
}
