/*
 * Holds the callbacks, URI handler, enabled flag and message-log state that a conversation view
 * renders with, as an immutable object made through a nested builder. The builder starts from the
 * package's no-op callbacks or inline empty lambdas, its fluent setters each return the same
 * builder, and build() hands it to the primary constructor, which reads every property once.
 * toBuilder() copies an existing rendering back into a builder, so a caller can change a few
 * values and build a new rendering while the original stays as it was.
 */
package conversation

import app.chat.items.ChatItem
import ui.carousel.CarouselAction
import uri.DefaultUriHandler
import uri.UriHandler
import zendesk.conversationkit.android.model.Field
import zendesk.conversationkit.android.model.MessageAction
import zendesk.ui.android.conversation.form.DisplayedField

/**
 * Each property is read from the builder only at construction, so later builder calls do not
 * reassign a built rendering's properties.
 */
class ConversationRendering(builder: ConversationRenderingBuilder) {
    val onReplyActionSelected: (MessageAction.Reply) -> Unit = builder.onReplyActionSelected
    val onFailedMessageClicked: (ChatItem.MessageContainer) -> Unit = builder.onFailedMessageClicked
    val uriHandler: UriHandler = builder.uriHandler
    val onFormCompleted: (List<Field>, ChatItem.MessageContainer) -> Unit = builder.onFormCompleted
    val onCarouselAction: (CarouselAction) -> Unit = builder.onCarouselAction
    val onFormFocusChanged: (Boolean) -> Unit = builder.onFormFocusChanged
    val onFormDisplayedFieldsChanged: (DisplayedField, String) -> Unit = builder.onFormDisplayedFieldsChanged
    val onLoadMoreListener: (Boolean) -> Unit = builder.onLoadMoreListener
    val onRetryLoadMoreClickedListener: () -> Unit = builder.onRetryLoadMoreClickedListener
    val onSeeLatestClickedListener: () -> Unit = builder.onSeeLatestClickedListener
    val enabled: Boolean = builder.enabled
    val state : MessageLogState = builder.state

    /**
     * Yields a rendering with every default: no-op callbacks, DefaultUriHandler, enabled false and
     * a fresh MessageLogState().
     */
    constructor() : this(ConversationRenderingBuilder())

    /**
     * Setters are private, so outside code can read the properties but change them only through
     * the fluent set methods, each of which returns this builder for chaining.
     */
    class ConversationRenderingBuilder() {
        var onCarouselAction: (CarouselAction) -> Unit = defaultCarouselAction
            private set
        var onFailedMessageClicked: (ChatItem.MessageContainer) -> Unit = defaultFailedMessageClicked
            private set
        var onFormCompleted: (List<Field>, ChatItem.MessageContainer) -> Unit = defaultFormCompleted
            private set
        var onFormDisplayedFieldsChanged: (DisplayedField, String) -> Unit = defaultFormDisplayedFieldsChanged
            private set
        var onFormFocusChanged: (Boolean) -> Unit = defaultFormFocusChanged
            private set
        // Unlike the other callbacks, the load-more listener and the two click listeners default
        // to inline empty lambdas rather than the shared default values.
        var onLoadMoreListener: (Boolean) -> Unit = {}
            private set
        var onReplyActionSelected: (MessageAction.Reply) -> Unit = defaultReplyActionSelected
            private set
        var onRetryLoadMoreClickedListener: () -> Unit = {}
            private set
        var onSeeLatestClickedListener: () -> Unit = {}
            private set
        var uriHandler: UriHandler = DefaultUriHandler
            private set
        // A rendering is disabled unless setEnabled(true) is called.
        var enabled: Boolean = false
            private set
        var state: MessageLogState = MessageLogState()
            private set

        // Copies all twelve properties of the given rendering; a property added to
        // ConversationRendering must also be copied here, or toBuilder() would reset it to its
        // default.
        constructor(rendering: ConversationRendering) : this() {
            onReplyActionSelected = rendering.onReplyActionSelected
            onFailedMessageClicked = rendering.onFailedMessageClicked
            uriHandler = rendering.uriHandler
            onFormFocusChanged = rendering.onFormFocusChanged
            onFormDisplayedFieldsChanged = rendering.onFormDisplayedFieldsChanged
            onLoadMoreListener = rendering.onLoadMoreListener
            onRetryLoadMoreClickedListener = rendering.onRetryLoadMoreClickedListener
            onSeeLatestClickedListener = rendering.onSeeLatestClickedListener
            enabled = rendering.enabled
            state = rendering.state
            onCarouselAction = rendering.onCarouselAction
            onFormCompleted = rendering.onFormCompleted
        }

        fun setOnReplyActionSelected(onReplyActionSelected: (MessageAction.Reply) -> Unit) =
            apply {
                this.onReplyActionSelected = onReplyActionSelected
            }

        fun setOnFailedMessageClicked(onFailedMessageClicked: (ChatItem.MessageContainer) -> Unit) =
            apply {
                this.onFailedMessageClicked = onFailedMessageClicked
            }

        fun setUriHandler(uriHandler: UriHandler) = apply {
            this.uriHandler = uriHandler
        }

        fun setOnFormCompleted(onFormCompleted: (List<Field>, ChatItem.MessageContainer) -> Unit) =
            apply {
                this.onFormCompleted = onFormCompleted
            }

        fun setOnCarouselAction(onCarouselAction: (CarouselAction) -> Unit) = apply {
            this.onCarouselAction = onCarouselAction
        }

        fun setOnFormFocusChanged(onFormFocusChangedListener: (Boolean) -> Unit) = apply {
            this.onFormFocusChanged = onFormFocusChangedListener
        }

        fun setOnFormDisplayedFieldsChanged(onFormDisplayedFieldsChanged: (DisplayedField, String) -> Unit) =
            apply {
                this.onFormDisplayedFieldsChanged = onFormDisplayedFieldsChanged
            }

        fun setOnLoadMoreListener(onLoadMoreListener: (Boolean) -> Unit) = apply {
            this.onLoadMoreListener = onLoadMoreListener
        }

        fun setOnRetryLoadMoreClickedListener(onRetryLoadMoreClickedListener: () -> Unit) =
            apply {
                this.onRetryLoadMoreClickedListener = onRetryLoadMoreClickedListener
            }

        fun setOnSeeLatestClickedListener(onSeeLatestClickedListener: () -> Unit) = apply {
            this.onSeeLatestClickedListener = onSeeLatestClickedListener
        }

        fun setEnabled(enable: Boolean) = apply {
            this.enabled = enable
        }

        // Transforms rather than replaces the state: the function receives the current state and
        // its result is stored, so two calls chain, with the second seeing the first one's output.
        fun updateState(stateUpdate: (MessageLogState) -> MessageLogState) = apply {
            this.state = stateUpdate(state)
        }

        // Each call creates a new rendering from the builder's current values, so one builder can
        // produce several renderings.
        fun build() = ConversationRendering(this)
    }

    /**
     * Round-trips a rendering, so rendering.toBuilder().setEnabled(true).build() returns a copy
     * that differs only in enabled, with the original unchanged.
     */
    fun toBuilder():ConversationRenderingBuilder =
        ConversationRenderingBuilder(this)
}
