/*
 * Fills a category row from a CategoryItem, setting its name, icon and badge, and reports taps on
 * the whole row through the listener it was built with.
 */
package app.profile.root

import android.view.View
import androidx.core.view.isVisible
import app.profile.settings.ProfileItem
import app.ui.binding2.CategoryItemBinding
import recycler.KoinViewHolder

class CategoryViewHolder(
	containerView: View,
	private val categoryClickListener: (ProfileItem.CategoryItem) -> Unit
) : KoinViewHolder<ProfileItem.CategoryItem>(containerView) {

	private val binding = CategoryItemBinding.bind(containerView)

	override fun bind(item: ProfileItem.CategoryItem) {
		with(binding) {
			categoryName.text = dependency.getString(item.category.nameResId)
			categoryImage.setImageResource(item.category.iconResId)
			categoryBadge.isVisible = item.showBadge
			// The listener is set on each bind rather than once, so a recycled row passes the item
			// it currently shows.
			root.setOnClickListener { categoryClickListener(item) }
		}
	}
}
