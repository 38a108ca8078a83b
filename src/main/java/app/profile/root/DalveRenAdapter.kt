package app.profile.root

import android.view.LayoutInflater
import android.view.ViewGroup
import app.profile.settings.ProfileItem
import com.zallavo.wallet.R
import recycler.ItemBindingAdapter

/**
 * Handles ProfileItem.DalveRen; inflates the same layout as KycRequiredAdapter, with the whole
 * card as one click target.
 */
class DalveRenAdapter(
	private val clickListener: () -> Unit
) : ItemBindingAdapter<ProfileItem.DalveRen, ProfileItem, DalveRenViewHolder>() {

	override fun accepts(item: ProfileItem): Boolean = item is ProfileItem.DalveRen

	override fun createViewHolder(parent: ViewGroup): DalveRenViewHolder = LayoutInflater.from(parent.context)
		.inflate(R.layout.item_profile_root_kyc_refresh, parent, false)
		.let { DalveRenViewHolder(it, clickListener) }
}
