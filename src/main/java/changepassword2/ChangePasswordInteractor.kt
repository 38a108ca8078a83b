/*
 * Turns the change-password flow's navigation commands into calls on the injected router, and
 * answers back presses by exiting. The store goes straight to BasePresenter, while the router and
 * string provider are kept to build the next screens. Three command types are matched: going back,
 * going forward to the FendaTor screen, and going to the BeldaRia confirmation screen. Any other
 * NavigationEvent matches no branch, so nothing happens for it.
 */
package changepassword2

import app.di7.AppComponent
import app.forgotpassword.FendaTorOldState
import app.navigation.screens.BeldaRiaScreen
import app.navigation.screens.FendaTorScreen
import changepassword.ChangePasswordStore
import mvi.BasePresenter
import strings.StringProvider
import password.change.ChangePasswordError
import password.change.ChangePasswordEvent
import password.change.ChangePasswordNavigation
import password.change.ChangePasswordState
import password.change.FailureAware
import password.change.NavigationEvent

class ChangePasswordInteractor(
    private val router: AppComponent,
    store: ChangePasswordStore,
    private val stringProvider: StringProvider
) : BasePresenter<
    ChangePasswordState,
    ChangePasswordEvent,
    FailureAware,
    NavigationEvent>(store) {

    /**
     * Asks the router to exit, then returns true in every case.
     */
    override fun onBackPressed(): Boolean {
        router.exit()
        return true
    }

    /**
     * The `when` is used as a statement, so it does not need to cover every subtype of
     * NavigationEvent.
     */
    override fun handleNavigation(navigationCommand: NavigationEvent) {
        when (navigationCommand) {
            // Leaves the screen for this command
            is ChangePasswordNavigation.NavigateBack -> router.exit()

            is ChangePasswordNavigation.NavigateToNext -> {
                // Only requestId, confirmationId and destination go into the state. The command's
                // channel is handed to the screen separately.
                val newState = FendaTorOldState(
                    requestId = navigationCommand.requestId,
                    confirmationId = navigationCommand.confirmationId,
                    destination = navigationCommand.destination
                )

                // This branch uses navigateTo, while the confirmation branch uses replaceScreen,
                // so the two change the router's screens in different ways.
                router.navigateTo(
                    FendaTorScreen(
                        state = newState,
                        channel = navigationCommand.channel,
                        stringProvider = stringProvider
                    )
                )
            }

            is ChangePasswordError.NavigateToConfirmation -> {
                // NavigateToConfirmation is declared under ChangePasswordError but is handled here
                // as a navigation command. It carries only a confirmationId.
                router.replaceScreen(
                    BeldaRiaScreen(
                        confirmationId = navigationCommand.confirmationId,
                        stringProvider = stringProvider
                    )
                )
            }
        }
    }
}
