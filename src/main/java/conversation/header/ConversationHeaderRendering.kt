package conversation.header

/**
 * Immutable snapshot of the conversation header, holding a nullable back-click callback and a
 * ConversationHeaderState, both copied from a Builder at construction. To change it, call
 * toBuilder to copy both values into a fresh Builder, adjust them with the chainable setter or
 * with updateHeaderState (which maps the current state to a new one), and call build. The original
 * rendering's values stay as they were.
 */
class ConversationHeaderRendering(builder: Builder) {
    constructor() : this(Builder())

    val onBackButtonClicked: (() -> Unit)? = builder.onBackButtonClicked

    val headerState: ConversationHeaderState = builder.headerState

    fun toBuilder() = Builder(this)

    class Builder {
        var onBackButtonClicked: (() -> Unit)? = null
            private set

        var headerState: ConversationHeaderState = ConversationHeaderState()
            private set

        constructor()

        constructor(rendering: ConversationHeaderRendering) : this() {
            onBackButtonClicked = rendering.onBackButtonClicked
            headerState = rendering.headerState
        }

        fun build(): ConversationHeaderRendering = ConversationHeaderRendering(this)

        fun setOnBackButtonClicked(onBackButtonClicked: (() -> Unit)?): Builder {
            this.onBackButtonClicked = onBackButtonClicked
            return this
        }

        fun updateHeaderState(stateUpdate: (ConversationHeaderState) -> ConversationHeaderState): Builder {
            headerState = stateUpdate.invoke(headerState)
            return this
        }
    }

}
