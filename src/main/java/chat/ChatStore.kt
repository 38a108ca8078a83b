/*
 * The chat store runs on the shared MVI store, with ChatReducer for state changes and
 * ChatEngineEffects as its single middleware.
 */
package chat

import app.chat.ChatEngineEffects
import app.chat.model.ChatExecutorState
import app.chat.model.ChatInitState
import app.chat.model.ChatOutcome
import app.mvi.MviStore
import schedulers.SchedulersProvider

class ChatStore(
    schedulersProvider: SchedulersProvider,
    chatInitMiddleware: ChatEngineEffects,
    initialState: ChatExecutorState,
): MviStore<ChatExecutorState, ChatOutcome, ChatInitState, Any>(
    schedulersProvider = schedulersProvider,
    reducer = ChatReducer,
    middlewares = setOf(chatInitMiddleware),
    initialState = initialState
)
