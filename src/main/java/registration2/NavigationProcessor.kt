/*
 * Maps every OnLinkClicked action to a Back navigation command, sent straight to the
 * navigationCommands consumer as a side effect; bind never returns any action.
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

internal object NavigationProcessor : LoggingMiddleware<PersonalInfoState, PersonalInfoAction, ProfileEffect, PersonalInfoRoute>() {
    override fun bind(
        states: Observable<PersonalInfoState>,
        actions: Observable<PersonalInfoAction>,
        events: Consumer<ProfileEffect>,
        navigationCommands: Consumer<PersonalInfoRoute>
    ): Observable<PersonalInfoAction> {
        // Runs inside switchMap, so the command is sent once per click. The never() source keeps
        // the inner stream open without emitting, and the next click simply replaces it.
        fun sendNavigationCommand(action: PersonalInfoAction.OnLinkClicked): ObservableSource<PersonalInfoAction> {
            navigationCommands.accept(PersonalInfoRoute.Back)
            return Observable.never()
        }

        return actions
                .ofType(PersonalInfoAction.OnLinkClicked::class.java)
                .switchMap(::sendNavigationCommand)
    }
}
