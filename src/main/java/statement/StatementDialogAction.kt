/*
 * Defines StatementDialogAction, a NavigationCommand that shows or hides the statement dialog.
 */
package statement

import app.mvi.NavigationCommand

sealed class StatementDialogAction : NavigationCommand {
    object StatementDialogShow : StatementDialogAction()
    object StatementDialogHide : StatementDialogAction()
}
