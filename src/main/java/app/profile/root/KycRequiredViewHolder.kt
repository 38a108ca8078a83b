/*
 * Shows a fixed KYC-required message for a Dismiss item. The click listener is attached once in
 * init, and bind sets the same text every time regardless of the item's contents.
 */
package app.profile.root

import android.view.View
import app.profile.settings.ProfileItem
import app.ui.binding2.MessageViewBinding
import com.zallavo.ui.widget.MessageView
import com.zallavo.wallet.R
import recycler.KoinViewHolder

class KycRequiredViewHolder(
	containerView: View,
	clickListener: () -> Unit
) : KoinViewHolder<ProfileItem.Dismiss>(containerView) {

	private val binding = MessageViewBinding.bind(containerView)

	init {
		binding.root.setOnClickListener { clickListener() }
	}

	override fun bind(item: ProfileItem.Dismiss) {
		binding.root.setState(
			MessageView.State.MessageTextInfo(
				message = dependency.getString(R.string.kyc_required_description_no_link)
			)
		)
	}
}
