package chat

import app.chat.model.ChatExecutorState
import app.chat.model.ChatOutcome
import app.mvi.Reducer

object ChatReducer : Reducer<ChatExecutorState, ChatOutcome> {

    override fun reduce(action: ChatOutcome, state: ChatExecutorState): ChatExecutorState {
        // Only Idle sets loading, and every other outcome clears it. This when is exhaustive, so a
        // new ChatOutcome case needs a branch here.
        return when (action) {
            is ChatOutcome.Failure -> state.copy(loading = false)
            ChatOutcome.Idle -> state.copy(loading = true)
            ChatOutcome.Empty -> state.copy(loading = false)
            ChatOutcome.Success -> state.copy(loading = false)
        }
    }
}
