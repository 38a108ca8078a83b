/*
 * Models carousel cells as a sealed hierarchy, with each subclass fixing its CarouselViewType in
 * the constructor. Both cells define value equality, hashCode and toString by hand over their own
 * fields, and cellType is not compared.
 */
package ui.carousel

import app.avatar.AvatarImageState

public sealed class CarouselCell(val cellType: CarouselViewType) {
    class AvatarCell(
        val avatarImageState: AvatarImageState?,
    ) : CarouselCell(CarouselViewType.AVATAR) {
        override fun toString(): String = "Avatar(avatarImageState=$avatarImageState)"

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AvatarCell) return false

            // Avatar cells are equal exactly when their image states are equal, with two nulls
            // counting as equal.
            if (avatarImageState != other.avatarImageState) return false

            return true
        }

        override fun hashCode(): Int {
            return avatarImageState?.hashCode() ?: 0
        }
    }

    class ItemCell(
        val title: String,
        val description: String?,
        val mediaUrl: String?,
        val mediaType: String?,
        val actions: List<CarouselAction>,
    ) : CarouselCell(CarouselViewType.ITEM) {
        override fun toString(): String =
            "Item(title=$title, description=$description, mediaUrl=$mediaUrl, mediaType=$mediaType, actions=$actions)"

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ItemCell) return false

            if (title != other.title) return false
            if (description != other.description) return false
            if (mediaUrl != other.mediaUrl) return false
            if (mediaType != other.mediaType) return false
            // Lists compare element by element using each action's equals. CarouselAction shows no
            // override, so two cells match only if they hold the same action instances.
            if (actions != other.actions) return false

            return true
        }

        override fun hashCode(): Int {
            // Same fields as equals, folded with multiplier 31 and 0 for nulls. For example, a
            // cell with null description, URL and type and an empty action list gives
            // title.hashCode() times 31 to the fourth power, plus 1 for the empty list.
            var result = title.hashCode()
            result = 31 * result + (description?.hashCode() ?: 0)
            result = 31 * result + (mediaUrl?.hashCode() ?: 0)
            result = 31 * result + (mediaType?.hashCode() ?: 0)
            result = 31 * result + actions.hashCode()
            return result
        }
    }
}
