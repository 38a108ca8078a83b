package app.chat

import app.chat.model.ChatExecutorState
import app.chat.model.ChatInitState
import app.chat.model.ChatOutcome
import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import support.ChatRepository

/**
 * Starts the support chat once the store is bound: reads the chat account info, then sends the
 * user's status to the chat. Loaded follows success (the screen then opens the chat), ChatInitError
 * follows a failure; the outcomes drive the loading flag.
 */
class ChatEngineEffects(
    private val chatRepository: ChatRepository,
    private val errorHandler: ErrorHandler,
) : LoggingMiddleware<ChatExecutorState, ChatOutcome, ChatInitState, Any>() {

    override fun bind(
        states: Observable<ChatExecutorState>,
        actions: Observable<ChatOutcome>,
        events: Consumer<ChatInitState>,
        navigationCommands: Consumer<Any>
    ): Observable<ChatOutcome> =
        chatRepository.observeInfo()
            .flatMapCompletable { chatRepository.sendMessage() }
            .andThen(Observable.fromCallable<ChatOutcome> {
                events.accept(ChatInitState.Loaded)
                ChatOutcome.Success
            })
            .onErrorReturn {
                events.accept(ChatInitState.ChatInitError(errorHandler.handle(it)))
                ChatOutcome.Error(it)
            }
            .startWith(ChatOutcome.Idle)
}
