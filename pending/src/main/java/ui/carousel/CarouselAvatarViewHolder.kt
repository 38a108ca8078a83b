/*
 * Shows or hides a carousel avatar for an avatar cell. The Factory inflates the avatar layout, and
 * bind shows the avatar view only when the rendering allows avatars and the cell carries an image
 * state; in every other case the view is set to GONE.
 */
package ui.carousel

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zallavo.wallet.R
import zendesk.ui.android.conversation.avatar.AvatarImageView

public class CarouselAvatarViewHolder private constructor(view: View) : CarouselViewHolder(view) {

    private val avatarView: AvatarImageView = view.findViewById(R.id.zuia_carousel_list_item_avatar)

    public fun bind(rendering: CarouselRendering, cellData: CarouselCell.AvatarCell) {
        // A null avatarImageState hides the avatar even when isAvatarVisible is true.
        if (rendering.isAvatarVisible && cellData.avatarImageState != null) {
            avatarView.c {
                it.toBuilder()
                    .avatarState { cellData.avatarImageState }
                    .build()
            }
            avatarView.visibility = View.VISIBLE
        } else {
            avatarView.visibility = View.GONE
        }
    }

    public companion object Factory {
        public fun create(layoutInflater: LayoutInflater, parent: ViewGroup): CarouselAvatarViewHolder {
            val view = layoutInflater.inflate(R.layout.zuia_view_carousel_item_avatar, parent, false)
            return CarouselAvatarViewHolder(view)
        }
    }
}
