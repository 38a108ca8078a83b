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
 * Loads the required documents once, when the store starts; a failure becomes
 * RequiredDocumentsError with the handled message.
 */
class RequiredDocsLoadingMiddleware internal constructor(
    private val requiredDocs: ConversationStore,
    private val errorHandler: ErrorHandler
) : LoggingMiddleware<LimitsVerificationState, LimitsVerificationAction, Nothing, NavigationCommand>() {

    override fun bind(
        stateStream: Observable<LimitsVerificationState>,
        actionQueue: Observable<LimitsVerificationAction>,
        eventQueue: Consumer<Nothing>,
        navigationQueue: Consumer<NavigationCommand>
    ): Observable<LimitsVerificationAction> = requiredDocs.getConversations()
        .map<LimitsVerificationAction> { DocumentsState.RequiredDocumentsLoaded(it) }
        .onErrorReturn { DocumentsState.RequiredDocumentsError(errorHandler.handle(it)) }
        .toObservable()
        .startWith(DocumentsState.Loading)
}
