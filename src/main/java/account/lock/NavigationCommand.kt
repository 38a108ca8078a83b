/*
 * Navigation targets the lock flow can issue; only the mail target carries data.
 */
package account.lock

sealed class NavigationCommand : app.mvi.NavigationCommand {

    data class GoToMail(val mail: String) : NavigationCommand()

    object Close : NavigationCommand()

    object Back : NavigationCommand()

}
