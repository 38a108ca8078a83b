package payment.changeprecalc

import app.error.ErrorMessage
import app.mvi.NavigationCommand
import app.payments3.StringAmount

/** Where the change-amount screen goes: the limits dialog, the full identification, or back with the new data. */
sealed class ChangePreCalcNavigationCommand : NavigationCommand {
    data class ErrorNavigationCommand(val error: ErrorMessage, val amount: StringAmount) : ChangePreCalcNavigationCommand()

    object FullIdentNavigationCommand : ChangePreCalcNavigationCommand()

    object DataNavigationCommand : ChangePreCalcNavigationCommand()
}
