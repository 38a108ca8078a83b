/*
 * Routes ProfileItem.Navigation.Back entries to VerificationStatusViewHolder on the basic status
 * layout and passes the callback that the holder wires to the message view's action.
 */
package app.profile.root

import android.view.LayoutInflater
import android.view.ViewGroup
import app.profile.settings.ProfileItem
import com.zallavo.wallet.R
import recycler.ItemBindingAdapter

class VerificationStatusAdapter(
	private val verificateClickListener: () -> Unit
) : ItemBindingAdapter<ProfileItem.Navigation.Back, ProfileItem, VerificationStatusViewHolder>() {

	override fun accepts(item: ProfileItem): Boolean = item is ProfileItem.Navigation.Back

	override fun createViewHolder(parent: ViewGroup): VerificationStatusViewHolder = LayoutInflater.from(parent.context)
		.inflate(R.layout.item_profile_root_status_basic, parent, false)
		.let { VerificationStatusViewHolder(it, verificateClickListener) }
}
