/*
 * Turns two actions into navigation commands through the notice repository and never into new
 * actions. GoToInstructionAction fetches the article URL and, on success, sends Dismiss and then
 * ShowError carrying that URL. CancelAction marks the notice seen and sends Dismiss once that
 * completes. Both inner sources end in never, so the merged stream returned by bind emits nothing.
 */
package app.cardactivation.confirm

import app.mvi.LoggingMiddleware
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Consumer
import app.bank.forbidden.model.ForbiddenBankAction
import app.bank.forbidden.model.ForbiddenBankNavigation
import app.bank.forbidden.model.ForbiddenBankState
import forbiddenbank.ForbiddenBankNoticeRepository

class CardActivationFeature(
    private val repository: ForbiddenBankNoticeRepository,
) : LoggingMiddleware<ForbiddenBankState, ForbiddenBankAction, app.mvi.Event, ForbiddenBankNavigation>() {

    override fun bind(
        states: Observable<ForbiddenBankState>,
        actions: Observable<ForbiddenBankAction>,
        events: Consumer<app.mvi.Event>,
        navigationCommands: Consumer<ForbiddenBankNavigation>,
    ): Observable<ForbiddenBankAction> {
        // switchMapSingle and switchMap drop an earlier request that is still running when the
        // same action type arrives again.
        return Observable.merge(
            actions
                .ofType(ForbiddenBankAction.GoToInstructionAction::class.java)
                .switchMapSingle {
                    confirmSingle(navigationCommands, it)
                },
            actions.ofType(ForbiddenBankAction.CancelAction::class.java).switchMap {
                deferredCardAction(navigationCommands, it)
            }
        ).ofType(ForbiddenBankAction::class.java)
    }

    private fun confirmSingle(
        onError: Consumer<ForbiddenBankNavigation>,
        action: ForbiddenBankAction.GoToInstructionAction
    ): SingleSource<Any> {
        // Results are delivered through navigation commands only; no action is emitted back.
        return repository.getArticleUrl().doOnSuccess {
            emitConfirmed(onError, it)
        }.flatMap<Any> {
            // Single.never keeps the inner source silent after success, and errors from
            // getArticleUrl also become never, so a failed fetch sends no navigation command.
            Single.never()
        }.onErrorResumeNext(Single.never())
    }

    private fun emitConfirmed(onError: Consumer<ForbiddenBankNavigation>, it: String) {
        onError.accept(ForbiddenBankNavigation.Dismiss)
        onError.accept(ForbiddenBankNavigation.ShowError(it))
    }

    private fun deferredCardAction(
        onError: Consumer<ForbiddenBankNavigation>,
        it: ForbiddenBankAction.CancelAction
    ): ObservableSource<Any> {
        // Dismiss is sent only after markSeen completes, and andThen never keeps the switchMap
        // inner source open without emitting.
        return repository.markSeen().doOnComplete {
            emitPending(onError)
        }.andThen(Observable.never())
    }

    private fun emitPending(onError: Consumer<ForbiddenBankNavigation>) {
        onError.accept(ForbiddenBankNavigation.Dismiss)
    }
}
