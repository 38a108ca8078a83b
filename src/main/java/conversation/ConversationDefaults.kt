/*
 * Supplies shared empty-bodied lambdas, one per callback signature, which the conversation
 * rendering builder holds until a caller sets its own handlers.
 */
package conversation

import app.chat.items.ChatItem
import ui.carousel.CarouselAction
import zendesk.conversationkit.android.model.Field
import zendesk.conversationkit.android.model.MessageAction
import zendesk.ui.android.conversation.form.DisplayedField

// No-op callbacks used as defaults by the conversation rendering builder.

val defaultVoidAction: () -> Unit = { }

val defaultFailedMessageClicked: (ChatItem.MessageContainer) -> Unit = { }

/**
 * Ignores both the submitted fields and the message container they came from.
 */
val defaultFormCompleted: (List<Field>, ChatItem.MessageContainer) -> Unit = { _, _ -> }

val defaultFormDisplayedFieldsChanged: (DisplayedField, String) -> Unit = { _, _ -> }

val defaultFormFocusChanged: (Boolean) -> Unit = { }

val defaultCarouselAction: (CarouselAction) -> Unit = { }

val defaultReplyActionSelected: (MessageAction.Reply) -> Unit = { }
