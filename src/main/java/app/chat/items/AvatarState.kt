/*
 * Models a user's avatar as either absent or an image given by a URL string.
 */
package app.chat.items

sealed class AvatarState {
    object Empty : AvatarState()
    data class User(val avatarUrl: String) : AvatarState()
}
