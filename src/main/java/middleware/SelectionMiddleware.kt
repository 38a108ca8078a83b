package middleware

import app.limits.di.LimitsVerificationAction
import app.mvi.Middleware
import app.mvi.NavigationCommand
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import limits.verification.DocumentsAction
import limits.verification.DocumentsState
import limits.verification.LimitsVerificationState

/**
 * The limits verification dialog's buttons: close dismisses it, verify confirms it, and the
 * documents button expands the list of required documents. Holds no state, so one object serves
 * every store.
 */
object SelectionMiddleware :
    Middleware<LimitsVerificationState, LimitsVerificationAction, Nothing, NavigationCommand> {

    override fun bind(
        stateStream: Observable<LimitsVerificationState>,
        actionQueue: Observable<LimitsVerificationAction>,
        eventQueue: Consumer<Nothing>,
        navigationQueue: Consumer<NavigationCommand>
    ): Observable<LimitsVerificationAction> = actionQueue.flatMap { action ->
        when (action) {
            LimitsVerificationAction.OnCloseClick -> navigationQueue.accept(DocumentsAction.Dismissed)
            LimitsVerificationAction.OnVerifyClick -> navigationQueue.accept(DocumentsAction.Confirmed)
            LimitsVerificationAction.OnDocumentsClick -> return@flatMap Observable.just(DocumentsState.Empty)
        }
        Observable.empty<LimitsVerificationAction>()
    }
}
