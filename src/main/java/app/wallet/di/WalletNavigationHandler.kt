/*
 * Routes wallet operations emitted by the store either to feature-specific command handlers or,
 * for NoAction, to the app router. It extends BasePresenter with the injected store and dispatches
 * a close event as soon as it is built.
 */
package app.wallet.di

import app.accounts4.ClickAction
import app.accounts4.NewAccountEvent
import app.accounts4.WalletEvent
import app.accounts4.WalletEventClose
import app.accounts4.WalletOperation
import app.accounts4.WalletOperationDetails
import app.accounts4.WalletState
import app.di7.AppComponent
import app.navigation.screens.WelvoNoScreen
import app.accounts4.NoAction
import app.wallet2.WalletStore
import mvi.BasePresenter
import mvi.CommandHandler

class WalletNavigationHandler(
    store: WalletStore,
    private val accountsNavigation: CommandHandler<NewAccountEvent>,
    private val transactionsNavigation: CommandHandler<WalletOperationDetails>,
    private val cardToCardNavigation: CommandHandler<ClickAction>,
    private val router: AppComponent,
) : BasePresenter<WalletState, WalletEvent, app.mvi.Event, WalletOperation>(store) {
    override fun handleNavigation(navigationCommand: WalletOperation) {
        when (navigationCommand) {
            is NewAccountEvent -> accountsNavigation.handle(navigationCommand)
            is WalletOperationDetails -> transactionsNavigation.handle(navigationCommand)
            is ClickAction -> cardToCardNavigation.handle(navigationCommand)
            // NoAction is matched by equality rather than by type, and it sends the router to
            // WelvoNoScreen.
            NoAction -> router.navigateTo(WelvoNoScreen)
        }
    }

    /**
     * Runs after the BasePresenter constructor, so the store is already attached when
     * WalletEventClose is dispatched.
     */
    init {
        dispatch(WalletEventClose)
    }
}
