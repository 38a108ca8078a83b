/*
 * Bundles the conversation screen's UI state with every callback the screen can fire into one
 * read-only value, built through the nested Builder. Builder holds mutable fields that all start
 * with defaults; its setters and updateState change them, and build passes the builder to the
 * primary constructor, which reads each field once through the getters into read-only properties.
 * toBuilder goes the other way: it copies every value from an existing rendering into a fresh
 * Builder, so a caller can change a few callbacks or the state and build a new rendering while the
 * old one stays as it was.
 */
package app.conversation.rendering

import app.chat.items.ChatItem.MessageContainer
import conversation.ConversationDefaults
import ui.carousel.CarouselAction
import uri.ColorTheme
import uri.UriHandler
import zendesk.conversationkit.android.model.Field
import zendesk.conversationkit.android.model.MessageAction
import zendesk.ui.android.conversation.form.DisplayedField

/**
 * Each property is fixed at construction. The properties hold the values the getters returned, not
 * the builder, so reassigning a builder field later does not reach an instance that is already
 * built.
 */
internal class ConversationRendering(builder: Builder) {

    /**
     * Holds the same state reference the builder had at build time. Later updateState calls on
     * that builder only rebind the builder's own field, so this property keeps pointing at the
     * earlier object.
     */
    val state: ConversationUiState = builder.getState()

    val formFocusChanged: (Boolean) -> Unit = builder.getFormFocusChanged()
    val backButtonClicked: () -> Unit = builder.getBackButtonClicked()
    val sendButtonClicked: (String) -> Unit = builder.getSendButtonClicked()
    val attachButtonClicked: (Int) -> Unit = builder.getAttachButtonClicked()

    val replyActionSelected: (MessageAction.Reply) -> Unit = builder.getReplyActionSelected()

    val failedMessageClicked: (MessageContainer) -> Unit = builder.getFailedMessageClicked()

    val retryConnectionClicked: () -> Unit = builder.getRetryConnectionClicked()

    val uriHandler: UriHandler = builder.getUriHandler()
    val carouselAction: (CarouselAction) -> Unit = builder.getCarouselAction()

    val formCompleted: (List<Field>, MessageContainer) -> Unit = builder.getFormCompleted()
    val typing: () -> Unit = builder.getTyping()
    val messageComposerTextChanged: (String) -> Unit = builder.getMessageComposerTextChanged()
    val deniedPermissionActionClicked: () -> Unit = builder.getDeniedPermissionActionClicked()
    val deniedPermissionDismissed: () -> Unit = builder.getDeniedPermissionDismissed()

    val formDisplayedFieldsChanged: (formDisplayedField: DisplayedField, field: String) -> Unit = builder.getFormDisplayedFieldsChanged()

    /**
     * Both callbacks receive a Double timestamp that this class only passes through unchanged, and
     * it never reads or checks the value itself.
     */
    val loadMoreMessages: (timestamp: Double) -> Unit = builder.getLoadMoreMessages()
    val retryLoadMoreClicked: (timestamp: Double) -> Unit = builder.getRetryLoadMoreClicked()

    val scrollAction: () -> Unit = builder.getScrollAction()

    val seeLatestClicked: () -> Unit = builder.getSeeLatestClicked()

    /**
     * Yields a rendering in which every callback and the handler keep their builder defaults, and
     * the state is a freshly constructed ConversationUiState.
     */
    internal constructor() : this(Builder())

    /**
     * The new Builder copies every property, so toBuilder().build() gives an instance with the
     * same callbacks, handler and state references. For example, toBuilder().setTyping(f).build()
     * differs from this one only in typing.
     */
    internal fun toBuilder(): Builder {
        return Builder(this)
    }

    /**
     * Every field starts with a usable default, so build works even when no setter has been
     * called. Adding a callback takes five matching edits: a field here, a setter, a getter, a
     * line in the copying constructor and a property in the outer class. Without the copy line,
     * toBuilder quietly resets that callback to its default.
     */
    internal class Builder() {

        private var state: ConversationUiState = ConversationUiState()
        /**
         * Most callbacks default to lambdas that do nothing. Five default to shared values from
         * ConversationDefaults, and uriHandler defaults to ColorTheme.
         */
        private var formFocusChanged: (Boolean) -> Unit = {}
        private var backButtonClicked: () -> Unit = {}
        private var attachButtonClicked: (Int) -> Unit = {}
        private var sendButtonClicked: (String) -> Unit = {}
        private var uriHandler: UriHandler = ColorTheme
        private var replyActionSelected: (MessageAction.Reply) -> Unit = ConversationDefaults.defaultReplyActionSelected
        private var failedMessageClicked: (MessageContainer) -> Unit = ConversationDefaults.defaultFailedMessageClicked
        private var carouselAction: (CarouselAction) -> Unit = ConversationDefaults.defaultCarouselAction
        private var retryConnectionClicked: () -> Unit = ConversationDefaults.defaultVoidAction
        private var formCompleted: (List<Field>, MessageContainer) -> Unit = ConversationDefaults.defaultFormCompleted
        private var typing: () -> Unit = {}
        private var messageComposerTextChanged: (String) -> Unit = {}
        private var deniedPermissionActionClicked: () -> Unit = {}
        private var deniedPermissionDismissed: () -> Unit = {}
        private var formDisplayedFieldsChanged: (DisplayedField, String) -> Unit = { _, _ -> }
        private var loadMoreMessages: (timestamp: Double) -> Unit = {}
        private var retryLoadMoreClicked: (timestamp: Double) -> Unit = {}
        private var scrollAction: () -> Unit = {}
        private var seeLatestClicked: () -> Unit = {}

        /**
         * Copies all nineteen callback and handler fields plus the state, so none of them falls
         * back to a default. The order of the assignments does not matter because each one only
         * rebinds its own field.
         */
        constructor(rendering: ConversationRendering) : this() {
            backButtonClicked = rendering.backButtonClicked
            sendButtonClicked = rendering.sendButtonClicked
            attachButtonClicked = rendering.attachButtonClicked
            replyActionSelected = rendering.replyActionSelected
            failedMessageClicked = rendering.failedMessageClicked
            retryConnectionClicked = rendering.retryConnectionClicked
            uriHandler = rendering.uriHandler
            carouselAction = rendering.carouselAction
            formCompleted = rendering.formCompleted
            formFocusChanged = rendering.formFocusChanged
            formDisplayedFieldsChanged = rendering.formDisplayedFieldsChanged
            typing = rendering.typing
            messageComposerTextChanged = rendering.messageComposerTextChanged
            deniedPermissionActionClicked = rendering.deniedPermissionActionClicked
            deniedPermissionDismissed = rendering.deniedPermissionDismissed
            loadMoreMessages = rendering.loadMoreMessages
            retryLoadMoreClicked = rendering.retryLoadMoreClicked
            scrollAction = rendering.scrollAction
            seeLatestClicked = rendering.seeLatestClicked

            state = rendering.state
        }

        /**
         * Like every setter below, this returns the same builder through apply so calls can be
         * chained. If the same setter is called twice, only the last value is kept.
         */
        internal fun setFormFocusChanged(onFormFocusChanged: (Boolean) -> Unit) = apply {
            formFocusChanged = onFormFocusChanged
        }

        internal fun setBackButtonClicked(onBackButtonClicked: () -> Unit) = apply { backButtonClicked = onBackButtonClicked }

        internal fun setSendButtonClicked(onSendButtonClicked: (String) -> Unit) = apply { sendButtonClicked = onSendButtonClicked }

        internal fun setReplyActionSelected(onReplyActionSelected: (MessageAction.Reply) -> Unit) = apply { replyActionSelected = onReplyActionSelected }

        internal fun setFailedMessageClicked(onFailedMessageClicked: (MessageContainer) -> Unit) = apply { failedMessageClicked = onFailedMessageClicked }

        internal fun setRetryConnectionClicked(onRetryConnectionClickedListener: () -> Unit) = apply { retryConnectionClicked = onRetryConnectionClickedListener }

        internal fun setCarouselAction(onCarouselAction: (CarouselAction) -> Unit) = apply { carouselAction = onCarouselAction }

        internal fun setFormCompleted(onFormCompleted: (List<Field>, MessageContainer) -> Unit) = apply { formCompleted = onFormCompleted }

        internal fun setTyping(onTyping: () -> Unit) = apply { typing = onTyping }

        internal fun setMessageComposerTextChanged(onMessageComposerTextChanged: (String) -> Unit) = apply { messageComposerTextChanged = onMessageComposerTextChanged }

        internal fun setAttachButtonClicked(onAttachButtonClicked: (Int) -> Unit) = apply { attachButtonClicked = onAttachButtonClicked }

        internal fun setUriHandler(uriHandler: UriHandler) = apply { this.uriHandler = uriHandler }

        internal fun setDeniedPermissionActionClicked(onDeniedPermissionActionClicked: () -> Unit) = apply {
            deniedPermissionActionClicked = onDeniedPermissionActionClicked
        }

        internal fun setDeniedPermissionDismissed(onDeniedPermissionDismissed: () -> Unit) = apply {
            deniedPermissionDismissed = onDeniedPermissionDismissed
        }

        internal fun setFormDisplayedFieldsChanged(onFormDisplayedFieldsChanged: (formDisplayedField: DisplayedField, field: String) -> Unit) = apply {
            formDisplayedFieldsChanged = onFormDisplayedFieldsChanged
        }

        internal fun setLoadMoreMessages(onLoadMoreMessages: (timestamp: Double) -> Unit) = apply {
            loadMoreMessages = onLoadMoreMessages
        }

        internal fun setRetryLoadMoreClicked(onRetryLoadMoreClickedListener: (timestamp: Double) -> Unit) = apply {
            retryLoadMoreClicked = onRetryLoadMoreClickedListener
        }

        internal fun setSeeLatestClicked(onSeeLatestClickedListener: () -> Unit) = apply {
            seeLatestClicked = onSeeLatestClickedListener
        }

        internal fun setScrollAction(lambda: () -> Unit) = apply {
            scrollAction = lambda
        }

        /**
         * This is the only way to change the state: the function receives the current state and
         * its result becomes the new one. Chained calls therefore compose in call order; for
         * example, updateState(a).updateState(b) stores b(a(old)).
         */
        internal fun updateState(stateUpdate: (ConversationUiState) -> ConversationUiState) = apply {
            state = stateUpdate(state)
        }

        /**
         * The getters have no side effects. The outer class's property initializers call each of
         * them once during construction, so the order of those initializers does not affect the
         * result.
         */
        fun getFormFocusChanged(): (Boolean) -> Unit {
            return formFocusChanged
        }

        fun getBackButtonClicked(): () -> Unit {
            return backButtonClicked
        }

        fun getSendButtonClicked(): (String) -> Unit {
            return sendButtonClicked
        }

        fun getReplyActionSelected(): (MessageAction.Reply) -> Unit {
            return replyActionSelected
        }

        fun getFailedMessageClicked(): (MessageContainer) -> Unit {
            return failedMessageClicked
        }

        fun getRetryConnectionClicked(): () -> Unit {
            return retryConnectionClicked
        }

        fun getCarouselAction(): (CarouselAction) -> Unit {
            return carouselAction
        }

        fun getFormCompleted(): (List<Field>, MessageContainer) -> Unit {
            return formCompleted
        }

        fun getTyping(): () -> Unit {
            return typing
        }

        fun getMessageComposerTextChanged(): (String) -> Unit {
            return messageComposerTextChanged
        }

        fun getAttachButtonClicked(): (Int) -> Unit {
            return attachButtonClicked
        }

        fun getUriHandler(): UriHandler {
            return uriHandler
        }

        fun getState(): ConversationUiState {
            return state
        }

        fun getDeniedPermissionActionClicked(): () -> Unit {
            return deniedPermissionActionClicked
        }

        fun getDeniedPermissionDismissed(): () -> Unit {
            return deniedPermissionDismissed
        }

        fun getFormDisplayedFieldsChanged(): (DisplayedField, String) -> Unit {
            return formDisplayedFieldsChanged
        }

        fun getLoadMoreMessages(): (timestamp: Double) -> Unit {
            return loadMoreMessages
        }

        fun getRetryLoadMoreClicked(): (timestamp: Double) -> Unit {
            return retryLoadMoreClicked
        }

        fun getScrollAction(): () -> Unit {
            return scrollAction
        }

        fun getSeeLatestClicked(): () -> Unit {
            return seeLatestClicked
        }

        /**
         * Each call creates a new rendering from the builder's current values. One builder can
         * therefore produce several instances, each fixed at the values it held when that instance
         * was built.
         */
        internal fun build(): ConversationRendering = ConversationRendering(this)
    }
}
