/*
 * Produces the dialog's documents actions from a single request made on bind. Loading comes first,
 * then RequiredDocumentsLoaded with the source's result, or RequiredDocumentsError with the
 * handled error. The state stream and user actions are never read, so nothing here loads again.
 */
package middleware

import app.error.ErrorHandler
import app.limits.di.LimitsVerificationAction
import app.mvi.LoggingMiddleware
import app.mvi.NavigationCommand
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import limits.verification.DocumentsState
import limits.verification.LimitsVerificationState
import messaging.store.ConversationStore

/**
 * Loads the required documents once, on bind, for the limits verification dialog; the dialog's
 * buttons stay loading until the result arrives.
 */
class RequiredDocsLoadingMiddleware internal constructor(
    private val requiredDocsSource: ConversationStore,
    private val errorHandler: ErrorHandler
) : LoggingMiddleware<LimitsVerificationState, LimitsVerificationAction, Nothing, NavigationCommand>() {

    /**
     * startWith puts Loading ahead of the request's result, so the buttons show loading as soon as
     * the store binds. onErrorReturn keeps a failure from ending the store's stream with an error.
     */
    override fun bind(
        stateStream: Observable<LimitsVerificationState>,
        actionQueue: Observable<LimitsVerificationAction>,
        eventQueue: Consumer<Nothing>,
        navigationQueue: Consumer<NavigationCommand>
    ): Observable<LimitsVerificationAction> = requiredDocsSource.getConversations()
        .map<LimitsVerificationAction> { DocumentsState.RequiredDocumentsLoaded(it) }
        .onErrorReturn { DocumentsState.RequiredDocumentsError(errorHandler.handle(it)) }
        .toObservable()
        .startWith(DocumentsState.Loading)
}
