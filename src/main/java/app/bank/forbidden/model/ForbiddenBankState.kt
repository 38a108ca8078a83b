package app.bank.forbidden.model

import app.mvi.Action
import app.mvi.NavigationCommand
import app.mvi.ViewState

/**
 * The forbidden-bank dialog: its texts, set once by ForbiddenBankScreen.
 */
data class ForbiddenBankState(
    val title: String,
    val description: String,
    val goToInstructionButton: String,
    val cancelButton: String,
) : ViewState

/** The dialog's two buttons. */
sealed class ForbiddenBankAction : Action {
    data object GoToInstructionAction : ForbiddenBankAction()
    data object CancelAction : ForbiddenBankAction()
}

/**
 * OpenUri opens the instructions page, Back closes the dialog. CardActivationFeature names them
 * ShowError and Dismiss.
 */
sealed class ForbiddenBankNavigation : NavigationCommand {
    data class OpenUri(val uri: String) : ForbiddenBankNavigation()
    data object Back : ForbiddenBankNavigation()

    typealias ShowError = OpenUri
    typealias Dismiss = Back
}
