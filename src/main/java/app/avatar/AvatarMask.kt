package app.avatar

/**
 * Shape an avatar image is clipped to: none, or a circle.
 */
enum class AvatarMask {
    NONE,
    CIRCLE,
}
