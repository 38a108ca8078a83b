/*
 * Presenter for the chat executor screen that adds one action on top of BasePresenter: opening a
 * mailto screen for a given address through the router.
 */
package ui.chatexecutor

import app.chat.model.ChatExecutorState
import app.chat.model.ChatInitState
import app.chat.model.ChatOutcome
import app.di7.AppComponent
import mvi.BasePresenter
import chat.ChatStore
import app.navigation.screens.ExternalUriScreen

class ChatExecutorPresenter(
    store: ChatStore,
    private val router: AppComponent
) : BasePresenter<ChatExecutorState, ChatOutcome, ChatInitState, Any>(store) {

    fun sendEmail(mail: String) {
        router.navigateTo(ExternalUriScreen.mailTo(mail))
    }
}
