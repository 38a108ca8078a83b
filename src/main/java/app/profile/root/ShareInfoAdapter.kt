/*
 * Routes ProfileItem.InfoForShare entries to ShareInfoViewHolder on the share layout. It passes
 * three callbacks: a QR tap that takes no argument, and share and long-press handlers that receive
 * the item's link string.
 */
package app.profile.root

import android.view.LayoutInflater
import android.view.ViewGroup
import app.profile.settings.ProfileItem
import com.zallavo.wallet.R
import recycler.ItemBindingAdapter

class ShareInfoAdapter(
	private val qrClickListener: () -> Unit,
	private val shareClickListener: (String) -> Unit,
	private val linkLongClickListener: (String) -> Unit
) : ItemBindingAdapter<ProfileItem.InfoForShare, ProfileItem, ShareInfoViewHolder>() {

	override fun accepts(item: ProfileItem): Boolean = item is ProfileItem.InfoForShare

	override fun createViewHolder(parent: ViewGroup): ShareInfoViewHolder = LayoutInflater.from(parent.context)
		.inflate(R.layout.item_profile_root_info_for_share, parent, false)
		.let { ShareInfoViewHolder(it, qrClickListener, shareClickListener, linkLongClickListener) }
}
