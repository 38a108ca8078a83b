/*
 * Singleton adapter that routes ProfileItem.Navigation.Next entries to PlusStatusViewHolder on the
 * plus status layout. It holds no listeners, so a single shared object carries no per-screen
 * state.
 */
package app.profile.root

import android.view.LayoutInflater
import android.view.ViewGroup
import app.profile.settings.ProfileItem
import com.zallavo.wallet.R
import recycler.ItemBindingAdapter

object PlusStatusAdapter : ItemBindingAdapter<ProfileItem.Navigation.Next, ProfileItem, PlusStatusViewHolder>() {

	override fun accepts(item: ProfileItem): Boolean = item is ProfileItem.Navigation.Next

	override fun createViewHolder(parent: ViewGroup): PlusStatusViewHolder = LayoutInflater.from(parent.context)
		.inflate(R.layout.item_profile_root_status_plus, parent, false)
		.let { PlusStatusViewHolder(it) }
}
