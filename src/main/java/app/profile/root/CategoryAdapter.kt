/*
 * Plugs category rows into the profile list. accepts picks out ProfileItem.CategoryItem entries,
 * and createViewHolder inflates the category row layout and hands each holder the listener given
 * to the constructor.
 */
package app.profile.root

import android.view.LayoutInflater
import android.view.ViewGroup
import app.profile.settings.ProfileItem
import com.zallavo.wallet.R
import recycler.ItemBindingAdapter

class CategoryAdapter(
	private val shareLinkListener: (ProfileItem.CategoryItem) -> Unit
) : ItemBindingAdapter<ProfileItem.CategoryItem, ProfileItem, CategoryViewHolder>() {

	override fun accepts(item: ProfileItem): Boolean = item is ProfileItem.CategoryItem

	override fun createViewHolder(parent: ViewGroup): CategoryViewHolder = LayoutInflater.from(parent.context)
		.inflate(R.layout.item_profile_root_category, parent, false)
		.let { CategoryViewHolder(it, shareLinkListener) }
}
