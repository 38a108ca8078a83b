/*
 * Navigation command from the change-password success screen to the dashboard.
 */
package app.changepasswordsuccess.state

import app.mvi.NavigationCommand

sealed class ChangePasswordSuccessNavigation : NavigationCommand {
    object GoToDashboard : ChangePasswordSuccessNavigation()
}
