/*
 * Pairs a button's display state with a click callback that receives a URL and its source. A
 * Builder collects both, build() snapshots them, and toBuilder() copies them back into a new
 * Builder so an existing rendering can be changed without mutating it.
 */
package app.actionbutton

class ActionButtonRendering(builder: Builder) {

    constructor() : this(Builder())

    /**
     * Read once from the builder at construction, so later builder changes don't reach this
     * instance.
     */
    internal val onActionButtonClicked: (String, String) -> Unit = builder.onActionButtonClicked
    internal val state: ActionButtonState = builder.state

    fun toBuilder(): Builder = Builder(this)

    class Builder() {
        // Default handler only logs that no click handler was set
        internal var onActionButtonClicked: (String, String) -> Unit = { _, _ ->
            zendesk.logger.Logger.w(TAG, "ActionButtonRendering#onActionButtonClicked == null")
        }

        internal var state: ActionButtonState = ActionButtonState()

        constructor(prevState: ActionButtonRendering) : this() {
            onActionButtonClicked = prevState.onActionButtonClicked
            state = prevState.state
        }

        fun setOnActionButtonClicked(handler: (String, String) -> Unit) = apply {
            onActionButtonClicked = handler
        }

        // Applies the transformer to the current state, so repeated calls compose in order.
        fun updateState(transformer: (ActionButtonState) -> ActionButtonState) = apply {
            state = transformer(state)
        }

        fun build(): ActionButtonRendering = ActionButtonRendering(this)
    }

    private companion object {
        const val TAG = "ActionButtonRendering"
    }
}
