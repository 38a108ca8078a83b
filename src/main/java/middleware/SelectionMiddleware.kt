package middleware

import app.limits.di.LimitsVerificationAction
import app.mvi.LoggingMiddleware
import app.mvi.NavigationCommand
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import limits.verification.DocumentsAction
import limits.verification.DocumentsState
import limits.verification.LimitsVerificationState

/**
 * The limits verification dialog's buttons: close and verify leave the dialog (Dismissed,
 * Confirmed); the documents button expands the required documents list (DocumentsState.Empty).
 */
object SelectionMiddleware :
    LoggingMiddleware<LimitsVerificationState, LimitsVerificationAction, Nothing, NavigationCommand>() {

    override fun bind(
        stateStream: Observable<LimitsVerificationState>,
        actionQueue: Observable<LimitsVerificationAction>,
        eventQueue: Consumer<Nothing>,
        navigationQueue: Consumer<NavigationCommand>
    ): Observable<LimitsVerificationAction> = actionQueue
        .flatMap { action ->
            when (action) {
                LimitsVerificationAction.OnCloseClick -> navigationQueue.accept(DocumentsAction.Dismissed)
                LimitsVerificationAction.OnVerifyClick -> navigationQueue.accept(DocumentsAction.Confirmed)
                LimitsVerificationAction.OnDocumentsClick -> return@flatMap Observable.just(DocumentsState.Empty)
            }
            Observable.empty<LimitsVerificationAction>()
        }
}
