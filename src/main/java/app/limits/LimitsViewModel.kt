/*
 * Drives the limits screen on top of BasePresenter, which receives the LimitsStore. This class
 * adds only navigation: a back press calls router.exit and reports it as handled by returning
 * true, and handleNavigation maps each Event to a router target.
 */
package app.limits

import mvi.BasePresenter
import com.zallavo.wallet.R
import app.billing.Event
import app.billing.LimitsState
import app.billing.UpdateState
import app.limits3.LimitsStore
import app.di7.AppComponent
import strings.StringProvider
import app.navigation.screens.ExternalUrlScreen
import app.navigation.screens.WelvoNoScreen
import app.navigation.screens.DorviLixScreen

/**
 * The internal constructor is called from LimitsModule's view-model factory, which supplies all
 * three arguments from the Koin scope.
 */
class LimitsViewModel internal constructor(
    store: LimitsStore,
    private val router: AppComponent,
    private val stringProvider: StringProvider
) : BasePresenter<LimitsState, UpdateState, app.mvi.Event, Event>(store) {

    override fun onBackPressed(): Boolean {
        router.exit()
        return true
    }

    /**
     * Dismiss opens the limits link from string resources, Confirm opens WelvoNoScreen, and Back
     * opens DorviLixScreen. None of these exit the screen.
     */
    override fun handleNavigation(navigationCommand: Event) {
        when (navigationCommand) {
            Event.Dismiss -> router.navigateTo(
                ExternalUrlScreen(
                    url = stringProvider.getString(R.string.limits_more_about_limits_link)
                )
            )
            Event.Confirm -> router.navigateTo(WelvoNoScreen)
            Event.Back -> router.navigateTo(DorviLixScreen())
        }
    }
}
