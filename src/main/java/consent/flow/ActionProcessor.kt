/*
 * Turns two screen actions into navigation effects and returns no actions. Both handlers read the
 * latest state with withLatestFrom, so actions arriving before the first state are dropped. Each
 * handler ends in Observable.never, so flatMap emits nothing back.
 */
package consent.flow

import app.mvi.LoggingMiddleware
import app.permissions.contract.RequestNotificationsState
import app.permissions.contract.ScreenAction
import app.permissions.contract.ScreenEffect
import io.reactivex.Observable
import io.reactivex.functions.Consumer

internal class ActionProcessor :
    LoggingMiddleware<RequestNotificationsState, ScreenAction, Nothing, ScreenEffect>() {

    /**
     * The dashboard action navigates to login with the state's serializedNextAction. The settings
     * action ignores the state and opens the permission settings.
     */
    override fun bind(
        states: Observable<RequestNotificationsState>,
        actions: Observable<ScreenAction>,
        events: Consumer<Nothing>,
        navigationCommands: Consumer<ScreenEffect>
    ): Observable<ScreenAction> = Observable.merge(
        listOf(
            actions.ofType(ScreenAction.NavigateToDashboardAction::class.java)
                .withLatestFrom(states) { _, state -> state }
                .flatMap { state ->
                    navigationCommands.accept(ScreenEffect.NavigateToLoginEffect(state.serializedNextAction))
                    Observable.never()
                },
            actions.ofType(ScreenAction.OnGoToSettingsAction::class.java)
                .withLatestFrom(states) { _, state -> state }
                .flatMap {
                    navigationCommands.accept(ScreenEffect.GoToPermissionsSettingsEffect)
                    Observable.never()
                },
        )
    )
}
