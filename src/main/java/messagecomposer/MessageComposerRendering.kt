/*
 * Holds the callbacks and state that a message composer is rendered with, assembled through a
 * nested builder. The builder starts each callback at a default that only logs a warning, and
 * starts the state at MessageComposerState(). Its setters and updateState replace those values.
 * build hands the builder to the primary constructor, which reads each value out through the
 * getters. toBuilder goes the other way: it seeds a new builder from a rendering, so a caller can
 * change one field and rebuild without losing the rest.
 */
package messagecomposer

import zendesk.logger.Logger

public class MessageComposerRendering(builder: Builder) {

    val onSendButtonClicked: (String) -> Unit =
        builder.getOnSendButtonClicked()

    val onAttachButtonClicked: (Int) -> Unit =
        builder.getOnAttachButtonClicked()

    val onTyping: () -> Unit =
        builder.getOnTyping()

    val onTextChanged: (String) -> Unit =
        builder.getOnTextChanged()

    /**
     * Read once at construction, so later changes to the builder do not reach a rendering that is
     * already built.
     */
    val state: MessageComposerState = builder.getState()

    /**
     * Same as Builder().build(): all four callbacks are the logging defaults and the state is
     * MessageComposerState().
     */
    public constructor() : this(Builder())

    fun toBuilder(): Builder = Builder(this)

    public class Builder {

        private var onSendButtonClicked: (String) -> Unit =
            SendButtonClickedDefault

        private var onAttachButtonClicked: (Int) -> Unit =
            AttachButtonClickedDefault

        private var onTyping: () -> Unit =
            TypingDefault

        private var onTextChanged: (String) -> Unit =
            TextChangedDefault

        private var state = MessageComposerState()

        public constructor()

        // Copies the four callbacks and the state reference; the state object is shared, not
        // copied, and all its properties are vals.
        public constructor(rendering: MessageComposerRendering) : this() {
            this.onSendButtonClicked =
                rendering.onSendButtonClicked
            this.onAttachButtonClicked =
                rendering.onAttachButtonClicked
            this.onTyping =
                rendering.onTyping
            this.onTextChanged =
                rendering.onTextChanged
            this.state = rendering.state
        }

        public fun build(): MessageComposerRendering = MessageComposerRendering(this)

        fun getOnAttachButtonClicked(): (Int) -> Unit {
            return onAttachButtonClicked
        }

        fun getOnSendButtonClicked(): (String) -> Unit {
            return onSendButtonClicked
        }

        fun getOnTextChanged(): (String) -> Unit {
            return onTextChanged
        }

        fun getOnTyping(): () -> Unit {
            return onTyping
        }

        fun getState(): MessageComposerState {
            return state
        }

        public fun setOnAttachButtonClicked(onAttachButtonClicked: (Int) -> Unit): Builder = apply {
            this.onAttachButtonClicked = onAttachButtonClicked
        }

        public fun setOnSendButtonClicked(onSendButtonClicked: (String) -> Unit): Builder = apply {
            this.onSendButtonClicked = onSendButtonClicked
        }

        public fun setOnTextChanged(onTextChanges: (String) -> Unit): Builder = apply {
            this.onTextChanged = onTextChanges
        }

        public fun setOnTyping(onTyping: () -> Unit): Builder = apply { this.onTyping = onTyping }

        // Applies the function to the current state and keeps the result, so calls compose. For
        // example, updateState { it.copy(enabled = false) } followed by updateState {
        // it.copy(visibility = 8) } leaves enabled false and visibility 8.
        public fun updateState(stateUpdate: ((state: MessageComposerState) -> MessageComposerState)): Builder =
            apply { this.state = stateUpdate(state) }

        // Each default is a singleton object, and invoking it only logs a warning naming the
        // callback that was left unset.
        private object SendButtonClickedDefault : (String) -> Unit {

            override operator fun invoke(input: String) {
                reportMissingHandler(input)
            }

            fun reportMissingHandler(input: String) {
                Logger.w(
                    "MessageComposerRendering",
                    "MessageComposerRendering#onSendButtonClicked == null"
                )
            }
        }

        private object AttachButtonClickedDefault : (Int) -> Unit {

            override operator fun invoke(input: Int) {
                reportMissingHandler(input)
            }

            fun reportMissingHandler(input: Int) {
                Logger.w(
                    "MessageComposerRendering",
                    "MessageComposerRendering#onAttachButtonClicked == null"
                )
            }
        }

        // Same pattern for the no-argument typing callback, but the warning is logged directly
        // from invoke.
        private object TypingDefault : () -> Unit {

            override operator fun invoke() {
                Logger.w(
                    "MessageComposerRendering",
                    "MessageComposerRendering#onTyping == null"
                )
            }
        }

        private object TextChangedDefault : (String) -> Unit {

            override operator fun invoke(input: String) {
                reportMissingHandler(input)
            }

            fun reportMissingHandler(input: String) {
                Logger.w(
                    "MessageComposerRendering",
                    "MessageComposerRendering#onTextChanged == null"
                )
            }
        }
    }

    private companion object
}
