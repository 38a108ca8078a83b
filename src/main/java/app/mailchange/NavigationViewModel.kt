/*
 * Base presenter for mail change screens that turns store navigation events and back presses into
 * router calls. It forwards the store unchanged to BasePresenter.
 */
package app.mailchange

import app.di7.AppComponent
import app.navigation.screens.MailSendConfirmationScreen
import mailchange.ChangeRequest
import mailchange.ChangeState
import mailchange.MailChangeIntent
import mailchange.NavigationEvent
import app.mvi.MviStore
import mvi.BasePresenter
import strings.StringProvider

open class NavigationViewModel<S : ChangeState, A : MailChangeIntent>(
    private val router: AppComponent,
    private val stringProvider: StringProvider,
    store: MviStore<S, A, ChangeRequest, NavigationEvent>
) : BasePresenter<S, A, ChangeRequest, NavigationEvent>(store) {

    /**
     * Always exits through the router and returns true, reporting the back press as handled.
     */
    override fun onBackPressed(): Boolean {
        router.exit()
        return true
    }

    /**
     * GoToSuccess is the only event handled. It opens the confirmation screen with the event's
     * mail and hashId.
     */
    override fun handleNavigation(navigationCommand: NavigationEvent) {
        when (navigationCommand) {
            is NavigationEvent.GoToSuccess -> router.navigateTo(MailSendConfirmationScreen(true, navigationCommand.mail, navigationCommand.hashId, stringProvider))
        }
    }
}
