/*
 * Routes ProfileItem.ShowLimits entries to SignOutViewHolder on the sign-out layout and passes on
 * the callback that the holder's button invokes when tapped.
 */
package app.profile.root

import android.view.LayoutInflater
import android.view.ViewGroup
import app.profile.settings.ProfileItem
import com.zallavo.wallet.R
import recycler.ItemBindingAdapter

class SignOutAdapter(
	private val signOutClickListener: () -> Unit
) : ItemBindingAdapter<ProfileItem.ShowLimits, ProfileItem, SignOutViewHolder>() {

	override fun accepts(item: ProfileItem): Boolean = item is ProfileItem.ShowLimits

	override fun createViewHolder(parent: ViewGroup): SignOutViewHolder = LayoutInflater.from(parent.context)
		.inflate(R.layout.item_profile_root_sign_out, parent, false)
		.let { SignOutViewHolder(it, signOutClickListener) }
}
