package zendesk.ui.android.common.buttonbanner

import zendesk.logger.Logger

/**
 * Class definition for the input ButtonBanner renderer.
 *
 * Use [Builder] for configuring new changes for the banner. Use [toBuilder] to retrieve a copy of
 * the current ButtonBannerRendering to post the next ButtonBanner update.
 *
 */
public class ButtonBannerRendering internal constructor(
    builder: Builder
) {
    /**
     * Callbacks and state are read from the builder once, so changing the builder after build()
     * does not affect this rendering.
     */
    public val onViewClicked: () -> Unit = builder.onViewClicked
    public val onViewDismissed: () -> Unit = builder.onViewDismissed
    public val state: ButtonBannerState = builder.state

    /**
     * Gives the default callbacks and a ButtonBannerState with its defaults: no view type, empty
     * text, isVisible false and no colours.
     */
    public constructor() : this(Builder())

    /**
     * Creates a [Builder] initialised with the values of this rendering.
     */
    public fun toBuilder(): Builder = Builder(this)

    public class Builder {
        /**
         * Optional Callback for handling the users View click.
         */
        internal var onViewClicked: () -> Unit = DefaultOnViewClicked.instance
            private set

        /**
         * Optional Callback for handling the users View dismiss.
         */
        internal var onViewDismissed: () -> Unit = DefaultOnViewDismissed.instance
            private set

        internal var state: ButtonBannerState = ButtonBannerState()
            private set

        public constructor() {
        }

        /**
         * Overload constructor for setting a reference to a previous instance of [ButtonBannerRendering].
         *
         * @param rendering A previously set ButtonBannerRendering.
         */
        public constructor(
            rendering: ButtonBannerRendering
        ) : this() {
            // Copies the references as they are, so the new builder starts from the same callbacks
            // and state object as the given rendering.
            this.onViewClicked = rendering.onViewClicked
            this.onViewDismissed = rendering.onViewDismissed
            this.state = rendering.state
        }

        /**
         * Sets a new rendering version with a callback for handling the users View click.
         */
        public fun setOnViewClicked(onViewClicked: () -> Unit): Builder = apply {
            this.onViewClicked = onViewClicked
        }

        /**
         * Sets a new rendering version with a callback for handling the users View dismiss
         * action.
         */
        public fun setOnViewDismissed(onViewDismissed: () -> Unit): Builder = apply {
            this.onViewDismissed = onViewDismissed
        }

        /**
         * Sets a new rendering version with an updated internal view state.
         */
        public fun updateState(
            stateUpdate: (ButtonBannerState) -> ButtonBannerState
        ): Builder = apply {
            // The lambda receives the current state, so updates stack: setting text in one call
            // and then copy(isVisible = true) in a second keeps the text.
            this.state = stateUpdate(this.state)
        }

        public fun build(): ButtonBannerRendering = ButtonBannerRendering(
            this
        )

        // Used when no click callback is set, so onViewClicked can always be invoked without a
        // null check; it only calls Logger.w with LOG_TAG and a fixed message.
        private class DefaultOnViewClicked : () -> Unit {
            companion object {
                /**
                 * One shared instance serves every builder.
                 */
                val instance: DefaultOnViewClicked = DefaultOnViewClicked()
            }

            override fun invoke() {
                Logger.w(LOG_TAG, "UnreadMessagesRendering#onViewClicked == null")
            }
        }

        // Same role for the dismiss callback, with its own message.
        private class DefaultOnViewDismissed : () -> Unit {
            companion object {
                val instance: DefaultOnViewDismissed = DefaultOnViewDismissed()
            }

            override fun invoke() {
                Logger.w(LOG_TAG, "UnreadMessagesRendering#onViewDismissed == null")
            }
        }
    }

    private companion object {
        const val LOG_TAG = "UnreadMessagesRendering"
    }
}
