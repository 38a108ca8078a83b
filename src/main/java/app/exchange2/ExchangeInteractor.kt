/*
 * Handles navigation for the exchange screen. A back press always calls router.exit() and returns
 * true. A result command pushes an ExchangeResultScreen that carries the exchange result.
 */
package app.exchange2

import app.di7.AppComponent
import app.navigation.screens.ExchangeResultScreen
import mvi.BasePresenter
import exchange.state.ExchangeAction
import exchange.state.ExchangeAction2
import exchange.state.ExchangeEvent
import exchange.state.ExchangeState
import trade.ExchangeStore

/**
 * The internal constructor limits creation to this module, where ExchangeModule's factory builds
 * it with the store first and the router second.
 */
class ExchangeInteractor internal constructor(store: ExchangeStore, private val router: AppComponent) :
    BasePresenter<ExchangeState, ExchangeAction, ExchangeEvent, ExchangeAction2>(store) {

    override fun onBackPressed(): Boolean {
        router.exit()
        return true
    }

    override fun handleNavigation(navigationCommand: ExchangeAction2) {
        when (navigationCommand) {
            is ExchangeAction2.NavigateToResultScreen -> {
                val screen = ExchangeResultScreen(navigationCommand.result)
                router.navigateTo(screen)
            }
        }
    }
}
