/*
 * Maps four kinds of actions to navigation commands as side effects and feeds no actions back.
 * Done resets, backspace dismisses, a contact-mail click requests mailto with its address, and
 * MailSendSuccess reports the confirmed mail.
 */
package mail.flow

import app.mvi.LoggingMiddleware
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import mailconfirm.ConfirmCodeEvent
import mailconfirm.ConfirmationEvent
import mailconfirm.ConfirmationState
import mailconfirm.EmailEvent
import mailconfirm.MailEvent

class NavigationMiddleware<S : ConfirmationState, A : ConfirmationEvent> : LoggingMiddleware<S, A, ConfirmCodeEvent, EmailEvent>() {

    override fun bind(
        states: Observable<S>,
        actions: Observable<A>,
        events: Consumer<ConfirmCodeEvent>,
        navigationCommands: Consumer<EmailEvent>
    ): Observable<A> {
        val ignoredClose = actions
            .ofType(MailEvent.MailEventDone::class.java)
            .doOnNext { navigationCommands.accept(EmailEvent.EmailReset) }
        val ignoredDismiss = actions
            .ofType(MailEvent.OnBackspaceClicked::class.java)
            .doOnNext { navigationCommands.accept(EmailEvent.EmailDismissed) }
        val ignoredMailTo = actions
            .ofType(MailEvent.OnContactMailClicked::class.java)
            .doOnNext { (mail) -> navigationCommands.accept(EmailEvent.MailToRequested(mail)) }
        val ignoredSuccess = actions
            .ofType(MailEvent.MailSendEvent.MailSendSuccess::class.java)
            .doOnNext { (mail) -> navigationCommands.accept(EmailEvent.EmailConfirmed(mail)) }
        // Switching each item to never() swallows it, so the returned stream only keeps the
        // subscriptions alive; the commands fire in doOnNext once the store subscribes.
        return Observable
            .merge(ignoredClose, ignoredDismiss, ignoredMailTo, ignoredSuccess)
            .switchMap { Observable.never<A>() }
    }
}
