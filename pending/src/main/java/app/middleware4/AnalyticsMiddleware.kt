/*
 * Reacts to the set-new-password screen's Started action by calling saveStep on the injected
 * StepActions and chaining that call's result with Observable.never() through f. The merged stream
 * has a single source, the filtered Started actions.
 */
package app.middleware4

import app.mvi.LoggingMiddleware
import app.screen.StepActions
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import setnewpassword.PasswordStateAction
import setnewpassword.SetNewPasswordIntent
import setnewpassword.SetNewPasswordNavigation
import setnewpassword.SetNewPasswordOutcome
import setnewpassword.SetNewPasswordState

class AnalyticsMiddleware<S : SetNewPasswordState, A : SetNewPasswordIntent>(
    private val analytics: StepActions
) : LoggingMiddleware<S, A, SetNewPasswordOutcome, SetNewPasswordNavigation>() {
    override fun applyLogging(
        states: Observable<S>, actions: Observable<A>,
        events: Consumer<SetNewPasswordOutcome>,
        navigationCommands: Consumer<SetNewPasswordNavigation>
    ): Observable<A> = Observable.mergeArray(
        actions.ofType(PasswordStateAction.Screen.Started::class.java)
            .switchMap {
                // switchMap drops the previous inner stream whenever another Started action
                // arrives.
                analytics.saveStep().f(Observable.never())
            }
    )
}
