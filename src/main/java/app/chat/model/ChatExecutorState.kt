/*
 * Holds an optional initial message and a loading flag as view state.
 */
package app.chat.model

import app.mvi.ViewState

data class ChatExecutorState(
    val initialMessage: String? = null,
    val isLoading: Boolean = false,
) : ViewState
