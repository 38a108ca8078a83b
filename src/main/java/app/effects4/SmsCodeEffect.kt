/*
 * Passes the code of every ConfirmationCodeReceived event to the code handler and returns a stream
 * that never emits an AppEvent.
 */
package app.effects4

import app.flow3.AppEffect
import app.flow3.AppEvent
import app.flow3.NavigationAction
import app.flow3.NoOpUpdate
import app.mvi.LoggingMiddleware
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import code.CodeHandler

class SmsCodeEffect(
    private val smsCodeRepository: CodeHandler
) : LoggingMiddleware<NoOpUpdate, AppEvent, AppEffect, NavigationAction>() {
    override fun bind(
        states: Observable<NoOpUpdate>,
        actions: Observable<AppEvent>,
        events: Consumer<AppEffect>,
        navigationCommands: Consumer<NavigationAction>
    ): Observable<AppEvent> {

        return actions
            .ofType(AppEvent.ConfirmationCodeReceived::class.java)
            .doOnNext {
                // Handled synchronously as each event arrives. The switchMap to never only keeps
                // the subscription open without producing events.
                smsCodeRepository.handle(it.code)
            }
            .switchMap {
                Observable.never<AppEvent>()
            }
    }

}
