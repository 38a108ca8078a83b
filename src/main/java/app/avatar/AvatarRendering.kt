/*
 * Wraps an AvatarImageState in an immutable rendering. toBuilder seeds a RenderingBuilder with the
 * current state, update applies a transforming function, and build yields a new rendering while
 * the original keeps its state.
 */
package app.avatar

internal class AvatarRendering(builder: RenderingBuilder) {
    val avatarState: AvatarImageState = builder.avatarState

    constructor() : this(RenderingBuilder())

    fun toBuilder(): RenderingBuilder {
        return RenderingBuilder(this)
    }

    internal class RenderingBuilder() {
        var avatarState: AvatarImageState = AvatarImageState()
            private set

        constructor(rendering: AvatarRendering) : this() {
            avatarState = rendering.avatarState
        }

        fun build(): AvatarRendering {
            return AvatarRendering(this)
        }

        fun update(
            stateUpdate: (AvatarImageState) -> AvatarImageState,
        ): RenderingBuilder {
            // The function receives the builder's current state, so chained update calls see each
            // earlier result.
            avatarState = stateUpdate(avatarState)
            return this
        }
    }
}
