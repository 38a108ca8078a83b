/*
 * Holds an immutable divider state and edits it through a builder: toBuilder copies the current
 * state, updateState applies a transform, and build returns a new rendering while the original
 * stays unchanged.
 */
package app.messages.divider

class DividerRendering(builder: Builder) {
    val state: MessagesDividerState = builder.state

    constructor() : this(Builder())

    fun toBuilder() = Builder(this)

    class Builder() {
        var state: MessagesDividerState = MessagesDividerState()
            private set

        constructor(rendering: DividerRendering) : this() {
            state = rendering.state
        }

        fun updateState(stateUpdate: (MessagesDividerState) -> MessagesDividerState) = apply {
            state = stateUpdate(state)
        }

        fun build() = DividerRendering(this)
    }
}
