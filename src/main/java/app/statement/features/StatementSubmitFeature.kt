/*
 * Sends the comment from an OnClick action to submitStatement, using the card account and Current
 * period from the latest StatementState. The returned actions frame the request:
 * StatementCommentHide first, then StatementCommentShow on completion or StatementCommentNone on
 * failure. Completion also closes the dialog through navigationCommands, and the error paths send
 * either navigation or an error event.
 */
package app.statement.features

import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import app.payments3.ServiceException
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom
import repository.StatementRepository
import statement.StatementAction
import statement.StatementAction.StatementCommentAction.OnClick
import statement.StatementAction.StatementCommentAction.StatementCommentHide
import statement.StatementAction.StatementCommentAction.StatementCommentNone
import statement.StatementAction.StatementCommentAction.StatementCommentShow
import statement.StatementDialogAction
import statement.StatementDialogAction.StatementDialogHide
import statement.StatementErrorBase
import statement.StatementPeriod.Current
import statement.StatementState

/**
 * Submits the comment to backend.
 */
class StatementSubmitFeature(
    private val statementRepository: StatementRepository,
    private val appErrorHandler: ErrorHandler
) : LoggingMiddleware<StatementState, StatementAction, StatementErrorBase, StatementDialogAction>() {

    /**
     * withLatestFrom pairs each click with the newest state, so a click that arrives before states
     * has emitted anything is dropped.
     */
    override fun bind(
        states: Observable<StatementState>,
        actions: Observable<StatementAction>,
        events: Consumer<StatementErrorBase>,
        navigationCommands: Consumer<StatementDialogAction>
    ): Observable<StatementAction> =

        actions
            .ofType(OnClick::class.java)
            .withLatestFrom(states)
            .switchMap { (action, state) ->
                if (state.cardAccount != null && state.selectedPeriod is Current) {
                    // switchMap discards a submission still running when another OnClick arrives,
                    // and its completion and error side effects then never fire. Example: a click
                    // with a Current period and an account present emits StatementCommentHide,
                    // then StatementCommentShow once the request completes.
                    statementRepository
                        .submitStatement(
                            StatementRepository.SubmitParams(
                                accountId = state.cardAccount.id,
                                startDate = (state.selectedPeriod as Current).start,
                                endDate = (state.selectedPeriod as Current).end,
                                comment = action.comment
                            )
                        )
                        .doOnComplete {
                            // Navigation runs as a side effect before the completion is turned
                            // into StatementCommentShow, so the dialog is hidden just before that
                            // action is emitted.
                            navigationCommands.accept(
                                StatementDialogHide
                            )
                        }
                        .doOnError {
                            // A ServiceException shows the dialog again instead of raising an event;
                            // any other failure is sent to events as PeriodError.
                            when (it) {
                                is ServiceException -> navigationCommands.accept(
                                    StatementDialogAction.StatementDialogShow as StatementDialogAction
                                )
                                else -> events
                                    .accept(
                                        StatementErrorBase.StatementPeriodErrorBase.Error(
                                            appErrorHandler.handle(it)
                                        )
                                    )
                            }
                        }
                        .toSingleDefault(
                            StatementCommentShow as StatementAction
                        )
                        .onErrorReturn {
                            // doOnError has already sent its navigation or event by this point.
                            // Replacing the error here keeps the click stream alive and gives the
                            // comment UI StatementCommentNone.
                            StatementCommentNone as StatementAction
                        }
                        .toObservable()
                        .startWith(StatementCommentHide as StatementAction)
                } else {
                    // An OnClick is only handled with a card account and a Current period;
                    // otherwise the X0 lambda emits nothing for it.
                    Observable.empty<StatementAction>()
                }
            }
}
