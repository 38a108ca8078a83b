/*
 * Reports screen and analytics events for the password screen without changing state or emitting
 * events. A captcha error triggers closeScreen and a captcha expiry triggers openScreen, both with
 * the "EnterPasswordScreen" name. An IdleInstance action calls onWelcome. Each branch uses
 * switchMap, so a repeat of the same action disposes the completable still pending from the
 * previous one.
 */
package app.createpassword

import app.login.password.CaptchaEffect
import app.login.password.PasswordEvent
import app.login.password.PasswordRoute
import app.login.password.PasswordScreenState
import app.mvi.LoggingMiddleware
import app.screen.CountryEvents
import app.screen.ScreenNavigator
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class PasswordScreenAnalyticsMiddleware(
    private val captchaErrorAnalytics: ScreenNavigator,
    private val amplitude: CountryEvents
) : LoggingMiddleware<PasswordScreenState, PasswordEvent, CaptchaEffect, PasswordRoute>() {

    override fun bind(
        states: Observable<PasswordScreenState>,
        actions: Observable<PasswordEvent>,
        events: Consumer<CaptchaEffect>,
        navigationCommands: Consumer<PasswordRoute>
    ): Observable<PasswordEvent> = Observable.merge(
        actions
            .ofType(PasswordEvent.CaptchaError::class.java)
            .switchMap { captchaErrorAnalytics.closeScreen("EnterPasswordScreen").andThen(Observable.never<PasswordEvent>()) },

        actions
            .ofType(PasswordEvent.CaptchaExpired::class.java)
            .switchMap { captchaErrorAnalytics.openScreen("EnterPasswordScreen").andThen(Observable.never<PasswordEvent>()) },

        actions
            .ofType(PasswordEvent.Idle.IdleInstance::class.java)
            .switchMap { amplitude.onWelcome(); Observable.never<PasswordEvent>() }
    )

    companion object
}
