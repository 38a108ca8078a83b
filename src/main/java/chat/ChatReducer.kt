/*
 * Derives the next chat state by changing only the loading flag. Idle sets it, every other outcome
 * clears it, and copy keeps the remaining fields.
 */
package chat

import app.chat.model.ChatExecutorState
import app.chat.model.ChatOutcome
import app.mvi.Reducer

object ChatReducer : Reducer<ChatExecutorState, ChatOutcome> {

    override fun reduce(action: ChatOutcome, state: ChatExecutorState): ChatExecutorState {
        // Because the when is used as a value, a new outcome type needs a branch here.
        return when (action) {
            is ChatOutcome.Error -> state.copy(isLoading = false)
            ChatOutcome.Idle -> state.copy(isLoading = true)
            ChatOutcome.Empty -> state.copy(isLoading = false)
            ChatOutcome.Success -> state.copy(isLoading = false)
        }
    }
}
