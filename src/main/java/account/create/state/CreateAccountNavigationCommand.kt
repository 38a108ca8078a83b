package account.create.state

import app.mvi.NavigationCommand
import app.payments3.Currency2

/** Where the create-account screen goes: the confirmation of the account in the picked currency. */
sealed class CreateAccountNavigationCommand : NavigationCommand {
    data class Confirm(val currency: Currency2) : CreateAccountNavigationCommand()
}
