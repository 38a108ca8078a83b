/*
 * Routes ProfileItem.Navigation.Done entries to PremiumStatusViewHolder on the premium status
 * layout. Unlike PlusStatusAdapter it is a class, so callers construct an instance rather than
 * sharing one object.
 */
package app.profile.root

import android.view.LayoutInflater
import android.view.ViewGroup
import app.profile.settings.ProfileItem
import com.zallavo.wallet.R
import recycler.ItemBindingAdapter

class PremiumStatusAdapter : ItemBindingAdapter<ProfileItem.Navigation.Done, ProfileItem, PremiumStatusViewHolder>() {

	override fun accepts(item: ProfileItem): Boolean = item is ProfileItem.Navigation.Done

	override fun createViewHolder(parent: ViewGroup): PremiumStatusViewHolder = LayoutInflater.from(parent.context)
		.inflate(R.layout.item_profile_root_status_premium, parent, false)
		.let { PremiumStatusViewHolder(it) }
}
