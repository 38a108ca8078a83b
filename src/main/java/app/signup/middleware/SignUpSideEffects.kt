/*
 * Fires analytics for three sign-up actions and never emits actions of its own. Each action type
 * starts its call inside switchMap and ends in Observable.never. So a repeated action disposes the
 * previous call's subscription, and the merged result stays silent.
 */
package app.signup.middleware

import app.mvi.LoggingMiddleware
import app.screen.CountryEvents
import app.screen.ResidenceForm
import app.screen.ScreenNavigator
import app.verify.NextAction
import app.verify.SignUpConfirmationState
import app.verify.VerifyEvent
import app.verify.VerifyOutcome
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class SignUpSideEffects(
    private val analytics: ResidenceForm,
    private val captchaErrorAnalytics: ScreenNavigator,
    private val amplitude: CountryEvents
) : LoggingMiddleware<SignUpConfirmationState, VerifyEvent, VerifyOutcome, NextAction>() {

    override fun bind(
        states: Observable<SignUpConfirmationState>,
        actions: Observable<VerifyEvent>,
        events: Consumer<VerifyOutcome>,
        navigationCommands: Consumer<NextAction>
    ): Observable<VerifyEvent> {
        val happyPathOnClick = actions.ofType(VerifyEvent.Completed.Done::class.java)
            .switchMap {
                // onDismiss runs directly when the action arrives, before skipEmail is subscribed.
                amplitude.onDismiss()
                analytics.skipEmail().andThen(Observable.never<VerifyEvent>())
            }
        val captchaError = actions.ofType(VerifyEvent.CaptchaError::class.java)
            .switchMap {
                // Both captcha streams pass the same screen label string.
                captchaErrorAnalytics.closeScreen("SignUpScreen").andThen(Observable.never<VerifyEvent>())
            }
        val captchaExpired = actions.ofType(VerifyEvent.CaptchaExpired::class.java)
            .switchMap {
                captchaErrorAnalytics.openScreen("SignUpScreen").andThen(Observable.never<VerifyEvent>())
            }

        return Observable.merge(
            happyPathOnClick,
            captchaError,
            captchaExpired
        )

    }
}
