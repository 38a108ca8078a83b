/*
 * Looks up the card account for the statement screen and reports its loading progress as
 * StatementAction values. Three triggers are paired with the latest StatementState: one
 * StatementLoading on subscription, one for every repository refresh, and a StatementEmpty for
 * each StatementIdle. Each trigger restarts the observation of accounts, and each account snapshot
 * is mapped to the trigger itself, Fail or Success.
 */
package app.statement.features

import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom
import repository.StatementRepository
import statement.StatementAction
import statement.StatementAction.StatementFailAction.Fail
import statement.StatementAction.StatementFailAction.StatementEmpty
import statement.StatementAction.StatementFailAction.StatementIdle
import statement.StatementAction.StatementFailAction.StatementLoading
import statement.StatementAction.StatementFailAction.Success
import statement.StatementDialogAction
import statement.StatementErrorBase
import statement.StatementState

class StatementSelectionFeature(
    private val statementRepository: StatementRepository,
    private val appErrorHandler: ErrorHandler
) : LoggingMiddleware<StatementState, StatementAction, StatementErrorBase, StatementDialogAction>() {

    override fun bind(
        states: Observable<StatementState>,
        actions: Observable<StatementAction>,
        events: Consumer<StatementErrorBase>,
        navigationCommands: Consumer<StatementDialogAction>
    ): Observable<StatementAction> =

        Observable
            .merge(
                Observable
                    .just(StatementLoading),
                statementRepository
                    .observeRefresh()
                    .map {
                        // Every refresh signal starts the account lookup over with a loading
                        // trigger.
                        StatementLoading
                    },

                actions
                    .ofType(StatementIdle::class.java)
                    .map {
                        // An idle action is answered with StatementEmpty, which is also what gets
                        // re-emitted while the accounts are still loading.
                        StatementEmpty
                    }
            )
            .withLatestFrom(states)
            .switchMap { (action, state) ->
                statementRepository
                    .observeAccounts()
                    .switchMapMaybe {
                        // The branches are checked in order, so a loading snapshot counts as
                        // loading even if it also carries error or data, and error wins over data.
                        when {
                            it.isLoading -> Maybe.just(action)
                            it.error != null -> Maybe.just(
                                Fail(
                                    appErrorHandler.handle(it.error)
                                )
                            )
                            // state is the one captured when the trigger fired, so cardId is not
                            // re-read for later snapshots. first throws when no account has that
                            // id, and onErrorReturn below turns that into Fail, which ends this
                            // inner stream until the next trigger.
                            it.data != null -> Maybe.just(
                                Success(
                                    it.data.first { acc ->
                                        acc.id == state.cardId
                                    }
                                )
                            )
                            else -> Maybe.empty<StatementAction>()
                        }
                    }
                    .onErrorReturn {
                        // The cast keeps the lambda typed as StatementAction rather than
                        // Fail.
                        Fail(appErrorHandler.handle(it)) as StatementAction
                    }
                    .startWith(action)
            }
}
