/*
 * Presenter for the exchange-result screen that gives the store to BasePresenter and turns
 * ExchangeEvent navigation commands into router calls. ToDashboard calls newRootScreen with a
 * DashboardScreen, and ToChat calls navigateTo with a ChatExecutorScreen.
 */
package exchangeresult.di

import app.di7.AppComponent
import app.exchange.ExchangeStore
import exchangemvi.ExchangeAction
import exchangemvi.ExchangeEvent
import exchangemvi.ExchangeResultState
import mvi.BasePresenter
import app.navigation.screens.ChatExecutorScreen
import app.navigation.screens.DashboardScreen

class ExchangeResultViewModel(
    private val appRouter: AppComponent,
    store: ExchangeStore
): BasePresenter<
    ExchangeResultState,
    ExchangeAction,
    app.mvi.Event,
    ExchangeEvent
>(
    store = store
) {

    override fun handleNavigation(navigationCommand: ExchangeEvent) {
        when (navigationCommand) {
            is ExchangeEvent.ToDashboard -> appRouter.newRootScreen(DashboardScreen())
            // ToChat is compared as a single value, while ToDashboard is matched by type.
            ExchangeEvent.ToChat -> appRouter.navigateTo(
                ChatExecutorScreen()
            )
        }
    }
}
