package app.notification

import app.messages.domain.DisplayCategory
import com.zallavo.ui.widget.MessageView
import messaging.DisplayEvent

/**
 * The message view state for a backend message: warnings and errors as a warning text, the rest as
 * an info text; the user can close either.
 */
fun DisplayEvent.toNotification(): MessageView.State = when (category) {
    DisplayCategory.WARNING, DisplayCategory.ERROR -> MessageView.State.MessageTextInfo(message = content, showClose = true)
    else -> MessageView.State.InfoState(message = content, showClose = true)
}
