/*
 * Koin wiring for the chat store. One factory builds ChatEngineEffects from an injected repository
 * and error handler. Another builds a ChatStore from an initial state supplied by the caller. Both
 * are factories, so every resolution yields a new instance.
 */
package chat

import support.ChatRepository
import app.chat.ChatEngineEffects
import app.chat.model.ChatExecutorState
import app.error.ErrorHandler
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.module

object ChatModule {

    val module: Module = module {
        factory { createChatInitMiddleware(get(), get()) }

        // The caller must pass the ChatExecutorState as a parameter when resolving the store.
        factory { (initialState: ChatExecutorState) -> store(initialState = initialState) }
    }

    private fun Module.createChatInitMiddleware(
        chatRepository: ChatRepository,
        errorHandler: ErrorHandler,
    ): ChatEngineEffects {
        return ChatEngineEffects(
            chatRepository = chatRepository,
            errorHandler = errorHandler,
        )
    }

    private fun Scope.store(
        initialState: ChatExecutorState,
    ): ChatStore {
        return ChatStore(
            schedulersProvider = get(),
            chatInitMiddleware = get(),
            initialState = initialState,
        )
    }
}
