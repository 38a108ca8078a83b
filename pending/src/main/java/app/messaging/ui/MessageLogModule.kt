/*
 * Creates the message-log rendering pieces. A label provider and a timestamp formatter are built
 * from the activity, a container factory is built from those two, and an entry mapper takes all
 * three. Callers must therefore create the provider and formatter first, then the container
 * factory, then the mapper.
 */
package app.messaging.ui

import androidx.appcompat.app.AppCompatActivity
import app.conversation.rendering.MessageContainerFactory
import app.conversation.rendering.MessageLogEntryMapper
import app.conversation.rendering.MessageLogLabelProvider
import app.conversation.rendering.MessageLogTimestampFormatter

class MessageLogModule {
    fun createMessageContainerFactory(
        messageLogLabelProvider: MessageLogLabelProvider,
        messageLogTimestampFormatter: MessageLogTimestampFormatter
    ) = MessageContainerFactory(
        messageLogLabelProvider = messageLogLabelProvider,
        messageLogTimestampFormatter = messageLogTimestampFormatter
    )

    /**
     * The mapper gets the label provider and formatter directly as well as inside the container
     * factory, so passing the same instances keeps both paths consistent.
     */
    fun createMessageLogEntryMapper(
        messageContainerFactory: MessageContainerFactory,
        messageLogLabelProvider: MessageLogLabelProvider,
        messageLogTimestampFormatter: MessageLogTimestampFormatter
    ) = MessageLogEntryMapper(
        messageContainerFactory = messageContainerFactory,
        messageLogLabelProvider = messageLogLabelProvider,
        messageLogTimestampFormatter = messageLogTimestampFormatter
    )

    fun createMessageLogLabelProvider(activity: AppCompatActivity) = MessageLogLabelProvider(activity = activity)

    fun createMessageLogTimestampFormatter(activity: AppCompatActivity) =
        MessageLogTimestampFormatter(activity = activity)
}
