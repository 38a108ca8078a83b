/*
 * Converts ChatExecutorState to its parcelable and back; initialMessage is the only value passed
 * in each direction.
 */
package ui.chatexecutor

import app.chat.model.ChatExecutorState
import com.zallavo.presentation.fragments.chatexecutor.ChatExecutorStateParcelable

fun ChatExecutorState.toParcelable(): ChatExecutorStateParcelable =
    ChatExecutorStateParcelable(initialMessage = initialMessage)

fun ChatExecutorStateParcelable.fromParcelable(): ChatExecutorState =
    ChatExecutorState(initialMessage = initialMessage)
