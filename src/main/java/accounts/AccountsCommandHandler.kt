/*
 * Turns each new-account event into a screen change through the router. Cancelling opens account
 * details without limiting it to cards, a new-account request opens account creation with the
 * event's currencies, and confirming opens the goals list.
 */
package accounts

import app.accounts4.NewAccountEvent
import app.di7.AppComponent
import mvi.CommandHandler
import app.navigation.screens.AccountDetailsScreen as AccountsScreen
import app.navigation.screens.CreateAccountScreen
import app.navigation.screens.GoalsListScreen
import app.screen.AccountSyncListener

class AccountsCommandHandler(
    private val router: AppComponent,
    private val analytics: AccountSyncListener,
) : CommandHandler<NewAccountEvent> {
    override fun handle(command: NewAccountEvent) {
        when (command) {
            NewAccountEvent.CancelNewAccount -> {
                router.navigateTo(AccountsScreen(showOnlyCards = false))
            }
            is NewAccountEvent.NewAccount -> {
                // onStop on the listener is called before navigating, and only for the new-account
                // request.
                analytics.onStop()
                router.navigateTo(CreateAccountScreen(command.currencies))
            }
            NewAccountEvent.ConfirmNewAccount -> {
                router.navigateTo(GoalsListScreen)
            }
        }
    }
}
