/*
 * Read-only holder of a LoadingIndicatorState changed by copy: toBuilder copies the current state
 * into a Builder, update applies a function to it, and build makes a new rendering.
 */
package app.ui.loading

class LoadingIndicatorRendering(
    builder: Builder
) {
    val state: LoadingIndicatorState = builder.state

    /**
     * Starts from the default state: hidden with a transparent color.
     */
    constructor() : this(
        Builder()
    )

    fun toBuilder(): Builder = Builder(this)

    class Builder() {
        var state: LoadingIndicatorState = LoadingIndicatorState()
            // The private setter leaves update and the copy constructor as the only ways to change
            // state.
            private set

        constructor(
            rendering: LoadingIndicatorRendering
        ) : this() {
            state = rendering.state
        }

        fun build(): LoadingIndicatorRendering = LoadingIndicatorRendering(
            this
        )

        fun update(
            stateUpdate: (LoadingIndicatorState) -> LoadingIndicatorState
        ): Builder = apply {
            state = stateUpdate(state)
        }
    }
}
