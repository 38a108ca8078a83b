/*
 * Assembles an MVI store for mail input from a two-level reducer, with ViewStateReducer nested in
 * PhoneInputReducer, and three middlewares. Input-change intents from the view are turned into
 * OnMailChange events by createTextChangeEffects. The reducer then applies those events to the
 * older nested state.
 */
package app.faq.phone

import app.mailchange.rx.MailChangeMiddleware
import app.mailchange.rx.UnchangedMailMiddleware
import app.mvi.ActionTransformMiddleware
import app.mvi.MviStore
import io.reactivex.Observable
import mailchange.ChangeRequest
import mailchange.MailChangeEvent
import mailchange.MailChangeIntent
import mailchange.MailChangeState
import mailchange.NavigationEvent
import strings.StringProvider
import schedulers.SchedulersProvider

internal class PhoneStore(
    submitChangeMiddleware: MailChangeMiddleware<MailChangeState, MailChangeIntent>,
    textChangeMiddleware: UnchangedMailMiddleware<MailChangeState, MailChangeIntent>,
    schedulersProvider: SchedulersProvider,
    initialState: MailChangeState,
    stringProvider: StringProvider
) : MviStore<MailChangeState, MailChangeIntent, ChangeRequest, NavigationEvent>(
    schedulersProvider, PhoneInputReducer(ViewStateReducer(), stringProvider),
    setOf(
        submitChangeMiddleware,
        textChangeMiddleware,
        ActionTransformMiddleware(::createTextChangeEffects)
    ),
    initialState
) {

    companion object {
        /**
         * distinctUntilChanged emits an OnMailChange only when the text differs from the previous
         * one, so input updates that keep the same text add no event; the typed map widens the
         * output to MailChangeIntent.
         */
        private fun createTextChangeEffects(actions: Observable<MailChangeIntent>): Observable<MailChangeIntent> {
            return actions.ofType(MailChangeIntent.OnInputEmailChanged::class.java)
                .map { it.input.text }
                .distinctUntilChanged()
                .map<MailChangeIntent> {
                    MailChangeEvent.OnMailChange(it)
                }
        }
    }
}
