/*
 * Turns each period selection into a translation request to StatementRepository and feeds the
 * result back as a StatementAction. Only OnSelected actions are read. A failure is reported once
 * through events and then replaced by StatementPeriodNone, so the returned stream keeps running.
 */
package app.statement.features

import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import repository.StatementRepository
import statement.StatementAction
import statement.StatementAction.StatementPeriodAction
import statement.StatementAction.StatementPeriodAction.OnSelected
import statement.StatementDialogAction
import statement.StatementErrorBase
import statement.StatementErrorBase.StatementErrorAction
import statement.StatementState

class StatementFetchFeature(
    private val statementRepository: StatementRepository,
    private val appErrorHandler: ErrorHandler
) : LoggingMiddleware<StatementState, StatementAction, StatementErrorBase, StatementDialogAction>() {

    override fun bind(
        states: Observable<StatementState>,
        actions: Observable<StatementAction>,
        events: Consumer<StatementErrorBase>,
        navigationCommands: Consumer<StatementDialogAction>
    ): Observable<StatementAction> =

        actions
            .ofType(OnSelected::class.java)
            .switchMapSingle {
                // switchMapSingle drops a translation still in flight when a newer OnSelected
                // arrives, so only the latest selection yields a Translated action.
                statementRepository
                    .translatePeriod(
                        StatementRepository.PeriodParams(
                            start = it.start,
                            end = it.end
                        )
                    )
                    .doOnError {
                        // This runs before onErrorReturn; in the reverse order the error would
                        // already be swallowed and no event would be sent.
                        events.accept(
                            StatementErrorAction.Error(
                                appErrorHandler.handle(it, false)
                            )
                        )
                    }
                    .map {
                        StatementPeriodAction.Translated(
                            it
                        ) as StatementAction
                    }
                    .onErrorReturn {
                        // Errors from translatePeriod skip map and land here, so a failed
                        // selection ends as StatementPeriodNone instead of terminating the output
                        // of bind.
                        StatementPeriodAction.StatementPeriodNone
                    }
            }
}
