/*
 * Holds what the conversations list screen is drawn from: seven callbacks plus a
 * ConversationsListScreenState. Instances come only from Builder, whose fields default to no-op
 * lambdas and a default state, so an unset callback does nothing when invoked. toBuilder copies
 * every field into a new Builder, so a caller can change one callback or the state and build a new
 * rendering while the old one keeps its values.
 */
package app.conversationslist

import app.chat.items.ListItem

/**
 * Reads each field from the builder once at construction, so later changes to that Builder do not
 * reach this instance.
 */
internal class ConversationsListRendering(builder: Builder) {
    val onBackButtonClicked: () -> Unit = builder.onBackButtonClicked
    val onClickLambda: () -> Unit = builder.onClickLambda
    val onListItemClick: (ListItem.Conversation) -> Unit = builder.onListItemClick
    val onCreateConversationClicked: () -> Unit = builder.onCreateConversationClicked
    val onItemClick: (ListItem.LoadMore) -> Unit = builder.onItemClick
    val onStartPaging: () -> Unit = builder.onStartPaging
    val onDismissCreateConversationError: () -> Unit = builder.onDismissCreateConversationError
    val state: ConversationsListScreenState = builder.state

    /**
     * Same as building from a fresh Builder: no-op callbacks and a default
     * ConversationsListScreenState.
     */
    constructor() : this(Builder())

    fun toBuilder() = Builder(this)

    internal class Builder {
        internal var onBackButtonClicked: () -> Unit = {}
        internal var onClickLambda: () -> Unit = {}
        internal var onListItemClick: (ListItem.Conversation) -> Unit = {}
        internal var onCreateConversationClicked: () -> Unit = {}
        internal var onItemClick: (ListItem.LoadMore) -> Unit = {}
        internal var onStartPaging: () -> Unit = {}
        internal var onDismissCreateConversationError: () -> Unit = {}
        internal var state: ConversationsListScreenState = ConversationsListScreenState()

        internal constructor() {}

        // Copies all eight fields, so until a setter is called, build gives a rendering holding
        // the same references as the source.
        internal constructor(rendering: ConversationsListRendering) : this() {
            onBackButtonClicked = rendering.onBackButtonClicked
            onClickLambda = rendering.onClickLambda
            onListItemClick = rendering.onListItemClick
            onCreateConversationClicked = rendering.onCreateConversationClicked
            onItemClick = rendering.onItemClick
            onStartPaging = rendering.onStartPaging
            onDismissCreateConversationError = rendering.onDismissCreateConversationError
            state = rendering.state
        }

        // Each setter returns this Builder through apply, so calls can be chained before build.
        internal fun setOnBackButtonClicked(onBackButtonClicked: () -> Unit) =
            apply { this.onBackButtonClicked = onBackButtonClicked }

        internal fun setOnClickLambda(onClickLambda: () -> Unit) =
            apply { this.onClickLambda = onClickLambda }

        internal fun setOnDismissCreateConversationError(onDismissCreateConversationError: () -> Unit) =
            apply { this.onDismissCreateConversationError = onDismissCreateConversationError }

        internal fun setOnListItemClick(onListItemClickLambda: (ListItem.Conversation) -> Unit) =
            apply { this.onListItemClick = onListItemClickLambda }

        internal fun setOnCreateConversationClicked(onClickLambda: () -> Unit) =
            apply { this.onCreateConversationClicked = onClickLambda }

        internal fun setOnItemClick(onClickLambda: (ListItem.LoadMore) -> Unit) =
            apply { this.onItemClick = onClickLambda }

        internal fun setOnStartPaging(onStartPagingLambda: () -> Unit) =
            apply { this.onStartPaging = onStartPagingLambda }

        // Passes the current state to stateUpdate and stores its result, so successive updates
        // build on each other's output.
        internal fun updateState(stateUpdate: (ConversationsListScreenState) -> ConversationsListScreenState) =
            apply { this.state = stateUpdate(this.state) }

        internal fun build(): ConversationsListRendering {
            return ConversationsListRendering(this)
        }
    }
}
