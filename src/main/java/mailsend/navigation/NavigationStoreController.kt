/*
 * Presenter base that turns email events into router calls. Reset and dismiss leave the screen, a
 * mail-to request opens an external mail URI, and a confirmed email replaces the current screen
 * with the mail confirm screen. Back press always exits and returns true, marking the event as
 * handled.
 */
package mailsend.navigation

import app.di7.AppComponent
import app.mvi.MviStore
import app.navigation.screens.ExternalUriScreen
import app.navigation.screens.MailConfirmScreen
import mailconfirm.ConfirmCodeEvent
import mailconfirm.ConfirmationEvent
import mailconfirm.ConfirmationState
import mailconfirm.EmailEvent
import mvi.BasePresenter

open class NavigationStoreController<S : ConfirmationState, A : ConfirmationEvent>(
    private val router: AppComponent,
    store:
    MviStore<S, A, ConfirmCodeEvent, EmailEvent>) : BasePresenter<S, A, ConfirmCodeEvent, EmailEvent>(store) {
    override fun onBackPressed(): Boolean {
        router.exit()
        return true
    }

    override fun handleNavigation(navigationCommand: EmailEvent) {
        when (navigationCommand) {
            EmailEvent.EmailReset -> router.exit()
            EmailEvent.EmailDismissed -> router.exit()
            is EmailEvent.MailToRequested -> router.navigateTo(ExternalUriScreen.mailTo(navigationCommand.mail))
            is EmailEvent.EmailConfirmed -> router.replaceScreen(MailConfirmScreen(
                navigationCommand.mail))
        }
    }

}
