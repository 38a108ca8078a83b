/*
 * Checks each OnMailChange intent against the latest state's initialEmail and always emits
 * EmailValidationFailed. The action carries the unchanged-mail string resource when the mail
 * equals the initial email, and carries null otherwise. The events and navigation consumers are
 * never used.
 */
package app.mailchange.rx

import app.mvi.LoggingMiddleware
import com.zallavo.wallet.R
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom
import mailchange.ChangeRequest
import mailchange.ChangeState
import mailchange.MailChangeEvent
import mailchange.MailChangeIntent
import mailchange.NavigationEvent

class UnchangedMailMiddleware<S : ChangeState, A : MailChangeIntent>: LoggingMiddleware<S, A, ChangeRequest, NavigationEvent>() {

    @Suppress("UNCHECKED_CAST")
    override fun bind(states: Observable<S>,
                   actions: Observable<A>,
                   events: Consumer<ChangeRequest>,
                   navigationCommands: Consumer<NavigationEvent>): Observable<A> =
            actions.ofType(MailChangeEvent.OnMailChange::class.java).withLatestFrom(states)
                    .map(::checkMailUnchanged) as Observable<A>

    /**
     * Equality uses Kotlin == on the two values: mail equal to initialEmail gives the resource id,
     * and any other value, including a null mail against a non-null initial email, gives null.
     */
    private fun checkMailUnchanged(pair: Pair<MailChangeEvent.OnMailChange, ChangeState>): MailChangeEvent =
            when(pair.first.mail) {
                    pair.second.initialEmail -> MailChangeEvent.EmailValidationFailed(R.string.mail_change_unchanged_mail)
                    else -> MailChangeEvent.EmailValidationFailed(null)
            }

}
