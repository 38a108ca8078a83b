/*
 * Turns FAQ navigation commands from a MailChangeStore-backed presenter into router calls, so
 * every screen change in this flow goes through the AppComponent router.
 */
package app.callelio

import app.di7.AppComponent
import app.faq.FaqAction
import app.navigation.screens.DashboardScreen
import app.navigation.screens.CalleLioFaqScreen
import mvi.BasePresenter
import callelio.state.CalleLioAction
import callelio.state.CalleLioState
import app.mailchange2.MailChangeStore

class CalleLioInteractor(
    private val router: AppComponent, store: MailChangeStore
) : BasePresenter<CalleLioState, CalleLioAction, app.mvi.Event, FaqAction>(store) {

    override fun handleNavigation(navigationCommand: FaqAction) {
        when (navigationCommand) {
            // Dismiss sets DashboardScreen as the new root screen rather than going back a step;
            // ShowFaq pushes a FAQ screen built from the command's formatted phone.
            FaqAction.Dismiss -> router.newRootScreen(DashboardScreen())
            is FaqAction.ShowFaq -> router.navigateTo(
                CalleLioFaqScreen(navigationCommand.formattedPhone)
            )
        }
    }

}
