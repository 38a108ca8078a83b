/*
 * Saves a chosen autolock period each time a Load.Request action arrives and reports the outcome
 * as actions. Each request first yields Result.Empty. Once the repository's save completes,
 * ShowLoading is sent as a navigation command and Load.Loading is emitted. If the save fails,
 * Load.Failed is emitted instead and no command is sent.
 */
package app.autolock

import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import app.wallet3.AutolockPeriodSelectionRepository
import model.AutolockAction
import model.NavigationCommand
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class AutolockPeriodLoadMiddleware<S : app.mvi.ViewState>(
    private val autolockPeriodSelectionRepository: AutolockPeriodSelectionRepository,
    private val appErrorHandler: ErrorHandler,
) : LoggingMiddleware<S, AutolockAction, app.mvi.Event, NavigationCommand>() {

    override fun bind(
        states: Observable<S>,
        actions: Observable<AutolockAction>,
        events: Consumer<app.mvi.Event>,
        navigationCommands: Consumer<NavigationCommand>,
    ): Observable<AutolockAction> =
        actions
            .ofType(AutolockAction.Load.Request::class.java)
            .switchMap { it.loadAutolockPeriods(navigationCommands) }

    private fun AutolockAction.Load.Request.loadAutolockPeriods(
        addCommandConsumer: Consumer<NavigationCommand>,
    ): Observable<AutolockAction> {
        return autolockPeriodSelectionRepository
            .setAutolockPeriod(this.id)
            .doOnComplete { addCommandConsumer.accept(NavigationCommand.ShowLoading) }
            .andThen(Observable.just<AutolockAction>(AutolockAction.Load.Loading))
            .onErrorReturn { AutolockAction.Load.Failed(appErrorHandler.handle(it)) }
            .startWith(AutolockAction.Result.Empty)
    }
}
