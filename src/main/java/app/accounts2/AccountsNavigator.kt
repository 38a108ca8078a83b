/*
 * Turns accounts navigation events into screen objects and hands each one to the app router. Some
 * events also fire an AccountSyncListener callback before the navigation. Back presses go straight
 * to the router's exit.
 */
package app.accounts2

import app.accounts.model.AccountsNavigationEvent
import app.accounts.model.AccountsNavigationEvent.*
import app.accounts.model.AccountsState
import app.accounts.model.AlertsScreenEvent
import app.accounts.model.ReviewEvent
import app.accounts.store.AccountsStore
import app.cards.details.CardDetailsState
import app.di7.AppComponent
import mvi.BasePresenter
import app.navigation.screens.AccountSelectorScreen
import app.navigation.screens.CardActivationScreen
import app.navigation.screens.CardDetailsScreen
import app.navigation.screens.JalvaLorScreen
import app.navigation.screens.EvroVikScreen
import app.navigation.screens.ChatExecutorScreen
import app.navigation.screens.ExchangeScreen
import app.navigation.screens.WelvoNoScreen
import app.navigation.screens.MailScreen
import app.navigation.screens.OperationDetailsScreen
import app.navigation.screens.PaymentMethodSelectionScreen
import app.navigation.screens.TransfersScreen
import app.operations.ui.OperationDetailsState
import app.payments3.Flow
import app.payments3.ProductChannel
import app.screen.AccountSyncListener
import paymentmethod.PaymentMethodSelectionState

/**
 * The store goes to BasePresenter. The router and listener are used only for navigation and the
 * event callbacks.
 */
class AccountsNavigator(
    private val appRouter: AppComponent,
    private val accountsAnalyticsProvider: AccountSyncListener,
    store: AccountsStore
) : BasePresenter<AccountsState, AlertsScreenEvent, ReviewEvent, AccountsNavigationEvent>(
    store
) {

    /**
     * The let replaces exit()'s result with true, so back is always reported as handled.
     */
    override fun onBackPressed() = appRouter.exit().let { true }

    /**
     * The when is used as an expression and has no else branch. Kotlin therefore requires a branch
     * for every AccountsNavigationEvent subtype, and a new subtype will not compile until a screen
     * is mapped here.
     */
    override fun handleNavigation(navigationCommand: AccountsNavigationEvent) {
        // Each branch yields one screen. The trailing also passes it to appRouter.navigateTo, so
        // navigation happens once, after any listener call in the branch.
        when (navigationCommand) {
            is GoToSelectAccount -> AccountSelectorScreen(navigationCommand.showOnlyCards)
            is GoToTopUp -> {
                // Top-up reports through onError before opening payment method selection for the
                // wallet account.
                accountsAnalyticsProvider.onError()
                PaymentMethodSelectionScreen(PaymentMethodSelectionState(navigationCommand.walletAccount))
            }

            is GoToWithdrawal -> {
                // Withdrawal reports through onStart and then opens transfers for the wallet
                // account.
                accountsAnalyticsProvider.onStart()
                TransfersScreen(navigationCommand.walletAccount, false)
            }

            is GoToExchange -> ExchangeScreen(navigationCommand.walletAccount.currency)
            is GoToHistory -> EvroVikScreen(ProductChannel.VIRTUAL_HOST)
            is GoToOperations -> EvroVikScreen(ProductChannel.PLASTIC_HOST)
            is GoToCardsList -> EvroVikScreen(ProductChannel.VIRTUAL_CSC)
            is GoToProducts -> MailScreen()
            is GoToWallets -> WelvoNoScreen
            is GoToAccountsHome -> EvroVikScreen()
            is GoToCardDetails -> CardDetailsScreen(CardDetailsState(navigationCommand.cardId, navigationCommand.cardType))
            is GoToJalvaLor -> {
                // isTopUp picks both the callback and the flow. For example, true calls onResume
                // and opens the screen with Flow.TopUpFlow(false), while false calls onPause and
                // uses Flow.EmptyFlow.
                if (navigationCommand.isTopUp) {
                    accountsAnalyticsProvider.onResume()
                } else {
                    accountsAnalyticsProvider.onPause()
                }
                JalvaLorScreen(
                    cardId = navigationCommand.cardId,
                    cardPaymentFlow = if (navigationCommand.isTopUp) {
                        Flow.TopUpFlow(false)
                    } else {
                        Flow.EmptyFlow
                    }
                )
            }

            is GoToWalletOperationDetails -> {
                // Wallet operations are looked up by operation id together with their wallet
                // account.
                val params = OperationDetailsState.OperationParams.WalletOperationParams(
                    operationId = navigationCommand.operationId,
                    walletAccount = navigationCommand.walletAccount
                )
                OperationDetailsScreen(params)
            }

            is GoToCardOperationDetails -> {
                // Card operations carry the whole operation item plus the card type instead of an
                // id.
                val params = OperationDetailsState.OperationParams.CardOperationParams(
                    operationItem = navigationCommand.operationItem,
                    cardType = navigationCommand.cardType
                )
                OperationDetailsScreen(params)
            }

            is GoToSettings -> ChatExecutorScreen()
            is GoToCardActivation -> CardActivationScreen(navigationCommand.cardId, navigationCommand.cardType)
        }.also(appRouter::navigateTo)
    }
}
