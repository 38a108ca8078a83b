/*
 * Describes one avatar image: its source URI, whether it animates, its size resource, an optional
 * background color and a mask. The nested builder starts from the all-default state. Each setter
 * replaces that state with a copy that changes one field and returns the builder for chaining.
 * build hands back whatever snapshot has built up so far.
 */
package app.avatar

import android.net.Uri
import androidx.annotation.ColorInt
import androidx.annotation.DimenRes
import app.resources4.DimenIds

data class AvatarImageState(
    val uri: Uri? = null,
    val shouldAnimate: Boolean = true,
    @DimenRes val avatarSize: Int = DimenIds.zuia_avatar_image_size,
    @ColorInt val backgroundColor: Int? = null,
    val mask: AvatarMask = AvatarMask.NONE,
) {
    class AvatarImageStateBuilder() {
        private var state: AvatarImageState = AvatarImageState()

        fun setAvatarSize(@DimenRes avatarSize: Int?): AvatarImageStateBuilder {
            // A null size restores the default dimension resource instead of storing null, so
            // avatarSize is never left unset.
            state = state.copy(avatarSize = avatarSize ?: DimenIds.zuia_avatar_image_size)
            return this
        }

        fun setBackgroundColor(@ColorInt colorInt: Int): AvatarImageStateBuilder {
            state = state.copy(backgroundColor = colorInt)
            return this
        }

        fun build(): AvatarImageState {
            return state
        }

        fun setMask(mask: AvatarMask): AvatarImageStateBuilder {
            state = state.copy(mask = mask)
            return this
        }

        fun setShouldAnimate(shouldAnimate: Boolean): AvatarImageStateBuilder {
            state = state.copy(shouldAnimate = shouldAnimate)
            return this
        }

        fun setUri(uri: String?): AvatarImageStateBuilder {
            // A null string leaves uri null; any other string, including an empty one, goes
            // through Uri.parse.
            state = state.copy(uri = uri?.let { Uri.parse(it) })
            return this
        }
    }
}
