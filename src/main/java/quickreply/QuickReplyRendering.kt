/*
 * Read-only rendering built through a nested Builder. The builder holds a click callback and a
 * QuickReplyState. build() copies both into a new rendering, and toBuilder() loads them back so a
 * caller can change one part and rebuild.
 */
package quickreply

/**
 * Processed data required to render QuickReply
 *
 * @property state initial state
 * @property onOptionClicked Lambda function will be executed when user clicks an option
 */
class QuickReplyRendering(builder: Builder) {
    val onOptionClicked: ((QuickReplyOption) -> Unit)? = builder.onOptionClicked
    val state: QuickReplyState = builder.state

    fun toBuilder(): Builder = Builder(this)

    constructor() : this(Builder())

    class Builder() {

        private var _onOptionClicked: ((QuickReplyOption) -> Unit)? = null
        private var _state = QuickReplyState()

        val onOptionClicked: ((QuickReplyOption) -> Unit)?
            get() = _onOptionClicked

        val state: QuickReplyState
            get() = _state

        constructor(rendering: QuickReplyRendering) : this() {
            _onOptionClicked = rendering.onOptionClicked
            _state = rendering.state
        }

        fun build(): QuickReplyRendering {
            return QuickReplyRendering(this)
        }

        fun setOnOptionClicked(value: ((QuickReplyOption) -> Unit)?): Builder = apply { _onOptionClicked = value }

        // The lambda receives the current state and returns its replacement. For example, {
        // copy(color = 1) } keeps the options and changes only the colour.
        fun updateState(stateChange: QuickReplyState.() -> QuickReplyState) = apply {
            _state = _state.stateChange()
        }
    }

}
