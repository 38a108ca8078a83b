/*
 * Translates four kinds of screen actions into navigation effects pushed to the navigation
 * consumer, without feeding any action back into the store.
 */
package app.operations2

import app.mvi.Middleware
import app.operations.ui.NavigationEffect
import app.operations.ui.NoteSavingResult
import app.operations.ui.OperationDetailsState
import app.operations.ui.ScreenEvent
import io.reactivex.Observable
import io.reactivex.functions.Consumer

/**
 * Implements Middleware directly rather than extending LoggingMiddleware, which the other
 * middlewares in this package extend.
 */
internal class NavigationMiddleware :
    Middleware<OperationDetailsState, ScreenEvent, NoteSavingResult, NavigationEffect> {

    /**
     * Each action type is picked out with ofType and handled by its own doOnNext side effect, so
     * one action sends exactly one effect; switching every merged item to Observable.never keeps
     * the returned stream from ever emitting, so navigation happens only while the stream is
     * subscribed.
     */
    override fun bind(
        states: Observable<OperationDetailsState>,
        actions: Observable<ScreenEvent>,
        events: Consumer<NoteSavingResult>,
        navigationCommands: Consumer<NavigationEffect>
    ): Observable<ScreenEvent> {

        // Only sends navigation commands; no actions are emitted
        return Observable.merge<ScreenEvent>(
            actions.ofType(ScreenEvent.OnPermissionRationaleDialogRequired::class.java)
                .doOnNext { navigationCommands.accept(NavigationEffect.Retry) },
            actions.ofType(ScreenEvent.OnSettingsDialogRequired::class.java)
                .doOnNext { navigationCommands.accept(NavigationEffect.Refresh) },
            actions.ofType(ScreenEvent.OnGoToSettings::class.java)
                .doOnNext { navigationCommands.accept(NavigationEffect.Done) },
            actions.ofType(ScreenEvent.GoToMap::class.java)
                .doOnNext { navigationCommands.accept(NavigationEffect.Dismiss) }
        ).switchMap { Observable.never<ScreenEvent>() }
    }
}
