/*
 * Immutable holder for a text cell's click callbacks and its TextCellState. Every instance is
 * created from a Builder, whose private-set fields can change only through its setters. toBuilder
 * copies an existing rendering back into a builder, so a caller can alter a few fields and build a
 * new rendering.
 */
package ui.textcell

import zendesk.logger.Logger

class TextCellRendering(builder: Builder) {

    val onCellClicked: (String) -> Unit = builder.onCellClicked
    val onCellTextClicked: ((String) -> Unit)? = builder.onCellTextClicked
    val onActionButtonClicked: (String, String) -> Unit = builder.onActionButtonClicked
    val state: TextCellState = builder.state

    /**
     * Yields a rendering with the logging default handlers, a null text-click handler and a
     * default TextCellState.
     */
    constructor() : this(Builder())

    fun toBuilder(): Builder = Builder(this)

    class Builder() {

        // Stays null unless set; unlike the other two handlers it has no logging default.
        var onCellTextClicked: ((String) -> Unit)? = null
            private set

        // Default handlers only log that no callback was set.
        var onCellClicked: (String) -> Unit =
            { Logger.w(TAG, "TextCellRendering#onCellClicked == null") }
            private set
        var onActionButtonClicked: (String, String) -> Unit =
            { _, _ -> Logger.w(TAG, "TextCellRendering#onActionButtonClicked == null") }
            private set
        var state: TextCellState = TextCellState()
            private set

        // Copies every field from an existing rendering; being internal, outside callers reach it
        // through toBuilder.
        internal constructor(rendering: TextCellRendering) : this() {
            this.onCellClicked = rendering.onCellClicked
            this.onCellTextClicked = rendering.onCellTextClicked
            this.onActionButtonClicked = rendering.onActionButtonClicked
            this.state = rendering.state
        }

        fun setOnCellClicked(onCellClicked: (String) -> Unit): Builder =
            apply { this.onCellClicked = onCellClicked }

        fun setOnCellTextClicked(onCellTextClicked: (String) -> Unit): Builder =
            apply { this.onCellTextClicked = onCellTextClicked }

        fun setOnActionButtonClicked(onActionButtonClicked: (String, String) -> Unit): Builder =
            apply { this.onActionButtonClicked = onActionButtonClicked }

        // Applies the function to the current state, so successive calls compose and each update
        // sees the previous result.
        fun updateState(stateUpdate: (TextCellState) -> TextCellState): Builder =
            apply { state = stateUpdate(state) }

        fun build(): TextCellRendering = TextCellRendering(this)
    }

    private companion object {
        const val TAG = "TextCellRendering"
    }
}
