/*
 * Supplies the autolock period list to an MVI store: when subscribed it emits Result.Empty, then
 * one Loaded result with the repository's periods, or Failed with the error mapped by the error
 * handler.
 */
package app.autolock

import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import app.wallet3.AutolockPeriodSelectionRepository
import model.AutolockAction
import model.NavigationCommand
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class AutolockPeriodListMiddleware<S : app.mvi.ViewState>(
    private val autolockPeriodSelectionRepository: AutolockPeriodSelectionRepository,
    private val appErrorHandler: ErrorHandler,
) : LoggingMiddleware<S, AutolockAction, app.mvi.Event, NavigationCommand>() {

    override fun bind(
        states: Observable<S>,
        actions: Observable<AutolockAction>,
        events: Consumer<app.mvi.Event>,
        navigationCommands: Consumer<NavigationCommand>,
    ): Observable<AutolockAction> {
        // Incoming actions do not trigger this stream. onErrorReturn turns a repository failure
        // into a single Failed item, so the stream completes rather than erroring.
        return autolockPeriodSelectionRepository
            .getAutolockPeriods()
            .toObservable()
            .map<AutolockAction> { AutolockAction.Result.Loaded(it) }
            .onErrorReturn { AutolockAction.Result.Failed(appErrorHandler.handle(it)) }
            .startWith(AutolockAction.Result.Empty)
    }
}
