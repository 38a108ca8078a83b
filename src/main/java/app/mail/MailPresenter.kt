/*
 * Presenter for the mail screen that turns store navigation commands into router screens and exits
 * on back. SendConfirmation opens the confirmation screen for the command's mail, while ChangeMail
 * opens the change screen prefilled with the command's email.
 */
package app.mail

import app.di7.AppComponent
import info.InfoAction
import info.InfoCommand
import info.InfoState
import app.info.InfoStore
import mvi.BasePresenter
import app.navigation.screens.MailChangeScreen
import app.navigation.screens.MailSendConfirmationScreen
import strings.StringProvider

internal class MailPresenter(
    private val router: AppComponent,
    private val stringProvider: StringProvider,
    store: InfoStore
) : BasePresenter<InfoState, InfoAction, app.mvi.Event, InfoCommand>(store) {
    override fun onBackPressed(): Boolean {
        router.exit()
        return true
    }

    /**
     * Each InfoCommand case becomes one router navigation, and both screens receive the
     * stringProvider for their text.
     */
    override fun handleNavigation(navigationCommand: InfoCommand) {
        when (navigationCommand) {
            is InfoCommand.SendConfirmation -> router.navigateTo(
                screen = MailSendConfirmationScreen(
                    confirmationSent = false,
                    mail = navigationCommand.mail,
                    hashId = "",
                    stringProvider = stringProvider
                )
            )
            is InfoCommand.ChangeMail -> router.navigateTo(
                screen = MailChangeScreen(
                    initialEmail = navigationCommand.email,
                    stringProvider = stringProvider
                )
            )
        }
    }
}
