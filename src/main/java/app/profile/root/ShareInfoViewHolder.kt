/*
 * Shows a QR image and a share link for an InfoForShare item. The caption and the QR tap are set
 * once in init. bind loads the image from qrUri with Glide and rebinds the link handlers, so they
 * always carry the current item's link.
 */
package app.profile.root

import android.view.View
import app.profile.settings.ProfileItem
import app.ui.binding2.ShareQqBinding
import com.bumptech.glide.Glide
import com.zallavo.wallet.R
import recycler.KoinViewHolder

class ShareInfoViewHolder(
	containerView: View,
	qrClickListener: () -> Unit,
	private val shareClickListener: (String) -> Unit,
	private val linkLongClickListener: (String) -> Unit
) : KoinViewHolder<ProfileItem.InfoForShare>(containerView) {

	private val binding = ShareQqBinding.bind(containerView)

	init {
		binding.qqInfo.text = dependency.getString(R.string.profile_root_info_for_share_show_or_share)
		binding.qqCodeImage.setOnClickListener { qrClickListener() }
	}

	override fun bind(item: ProfileItem.InfoForShare) {
		Glide.with(binding.qqCodeImage).load(item.qrUri).into(binding.qqCodeImage)
		binding.qqLink.text = item.link
		binding.qqIcon.setOnClickListener { shareClickListener(item.link) }
		// Returning true marks the long press as consumed.
		binding.qqLinkContainer.setOnLongClickListener { linkLongClickListener(item.link); true }
	}
}
