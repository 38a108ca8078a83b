/*
 * Maps CountryEvent effects from the send flow to router calls. Back and the CountryEventNone
 * event both exit. A cancelled country change opens the chat executor screen. ToChangeCountry
 * replaces the current screen with the dashboard.
 */
package app.presentation.send

import app.card.form.Location2
import app.di7.AppComponent
import app.navigation.screens.ChatExecutorScreen
import app.navigation.screens.DashboardScreen
import app.payment.input.ContinueAction
import app.payment.input.CountryEvent
import app.payment.input.CountryEventBase
import app.payment.input.SenderCardState
import app.payments3.NavSection
import mvi.BasePresenter
import app.transfer3.Intent2

class SendNavigator(
    store: Location2,
    private val router: AppComponent,
) : BasePresenter<SenderCardState, Intent2, ContinueAction, CountryEvent>(store) {

    override fun onBackPressed(): Boolean {
        router.exit()
        return true
    }

    override fun handleNavigation(navigationCommand: CountryEvent) {
        when (navigationCommand) {
            // CountryEventNone belongs to CountryEventBase but is matched here as a CountryEvent.
            // It exits just as a back press does.
            CountryEventBase.CountryEventNone -> router.exit()
            // Cancellation opens a new screen rather than returning to the previous one.
            CountryEvent.CountryChangeCancelled -> router.navigateTo(ChatExecutorScreen())
            is CountryEvent.ToChangeCountry -> {
                // Always SEND, so the dashboard opens on that section, together with the transfer
                // data the event carries. It uses replaceScreen, not navigateTo.
                val section = NavSection.SEND
                router.replaceScreen(
                    DashboardScreen(
                        section,
                        navigationCommand.getTransferData(),
                    )
                )
            }
        }
    }
}
