package ui.form.button

import zendesk.logger.Logger

/**
 * Rendering for a form button.
 *
 * Instances are created through [Builder]; [toBuilder] gives a builder
 * holding the values of an existing rendering.
 *
 * @param builder Builder holding the values of this rendering.
 */
class FormButtonRendering(builder: Builder) {

    /** Lambda that triggers on button click. */
    val onButtonClicked: () -> Unit = builder.onButtonClicked

    /** UI state encapsulated in this object. */
    val state: ButtonState = builder.state

    constructor() : this(Builder())

    /**
     * @return A builder configured with this rendering's current values.
     */
    fun toBuilder(): Builder {
        return Builder(this)
    }

    /**
     * Use [Builder] to create a new instance of [FormButtonRendering].
     */
    class Builder {

        var onButtonClicked: () -> Unit
            private set
        var state: ButtonState
            private set

        constructor() {
            // The default handler logs instead of throwing, so a rendering built without
            // setOnButtonClicked can still be clicked safely.
            onButtonClicked = { Logger.w("FormButtonRendering", "FormButtonRendering#onButtonClicked == null") }
            state = ButtonState()
        }

        /**
         * Starts from the rendering's own values, so toBuilder().build() gives an equal rendering.
         */
        constructor(rendering: FormButtonRendering) {
            onButtonClicked = rendering.onButtonClicked
            state = rendering.state
        }

        fun build(): FormButtonRendering {
            return FormButtonRendering(this)
        }

        fun setOnButtonClicked(onButtonClicked: () -> Unit): Builder {
            this.onButtonClicked = onButtonClicked
            return this
        }

        fun updateState(stateUpdate: ButtonState.() -> ButtonState): Builder {
            // The update runs on the builder's current state, so chained calls add up, e.g.
            // updateState { copy(text = "Pay") }.updateState { copy(isLoading = true) } keeps
            // both.
            this.state = this.state.stateUpdate()
            return this
        }
    }

    private companion object
}
