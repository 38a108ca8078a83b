/*
 * Turns each OnBirthChanged action into a short sequence of follow-up actions chosen by the length
 * of the text the action carries. The text is read from the action, passed to timerForCode, and
 * the actions that come out are returned from bind. Only the sequence for the latest change stays
 * active.
 */
package registration2

import app.mvi.LoggingMiddleware
import app.personalinfo.PersonalInfoAction
import app.personalinfo.PersonalInfoRoute
import app.personalinfo.PersonalInfoState
import app.personalinfo.ProfileEffect
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

internal object CodeTimerProcessor : LoggingMiddleware<PersonalInfoState, PersonalInfoAction, ProfileEffect, PersonalInfoRoute>() {
    override fun bind(
        states: Observable<PersonalInfoState>,
        actions: Observable<PersonalInfoAction>,
        events: Consumer<ProfileEffect>,
        navigationCommands: Consumer<PersonalInfoRoute>
    ): Observable<PersonalInfoAction> {
        // Reads only the text carried by the action itself; the states stream is not consulted.
        fun readCode(action: PersonalInfoAction.OnBirthChanged): String {
            return action.state.text
        }

        // An empty or ten-character code resolves at once; any other length emits OnBackPressed now and OnDismiss after three seconds.
        fun timerForCode(code: String): ObservableSource<PersonalInfoAction> {
            return if(code.isEmpty()) Observable.just<PersonalInfoAction>(PersonalInfoAction.OnBackPressed)
            else if(code.length == 10) Observable.just<PersonalInfoAction>(PersonalInfoAction.OnDismiss)
            else Observable.timer(3, TimeUnit.SECONDS)
                    .map<PersonalInfoAction> { PersonalInfoAction.OnDismiss }
                    .startWith(PersonalInfoAction.OnBackPressed)
        }

        // switchMap disposes a pending timer when a new change arrives, so typing "12" then "123"
        // within three seconds yields two OnBackPressed and a single OnDismiss.
        return actions
                .ofType(PersonalInfoAction.OnBirthChanged::class.java)
                .map { readCode(it) }
                .switchMap { timerForCode(it) }
    }
}
