/*
 * Routes ProfileItem.Dismiss entries to KycRequiredViewHolder on the refresh layout that
 * DalveRenAdapter also inflates, and passes on the callback for taps on the card.
 */
package app.profile.root

import android.view.LayoutInflater
import android.view.ViewGroup
import app.profile.settings.ProfileItem
import com.zallavo.wallet.R
import recycler.ItemBindingAdapter

class KycRequiredAdapter(
	private val clickListener: () -> Unit
) : ItemBindingAdapter<ProfileItem.Dismiss, ProfileItem, KycRequiredViewHolder>() {

	override fun accepts(item: ProfileItem): Boolean = item is ProfileItem.Dismiss

	override fun createViewHolder(parent: ViewGroup): KycRequiredViewHolder = LayoutInflater.from(parent.context)
		.inflate(R.layout.item_profile_root_kyc_refresh, parent, false)
		.let { KycRequiredViewHolder(it, clickListener) }
}
