/*
 * Routes ProfileItem.Limits entries to PaymentStatusViewHolder on the payment status layout. It
 * passes two separate callbacks: one for the payment card's action and one for the upgrade button.
 */
package app.profile.root

import android.view.LayoutInflater
import android.view.ViewGroup
import app.profile.settings.ProfileItem
import com.zallavo.wallet.R
import recycler.ItemBindingAdapter

class PaymentStatusAdapter(
	private val verificateClickListener: () -> Unit,
	private val upgradeClickListener: () -> Unit
) : ItemBindingAdapter<ProfileItem.Limits, ProfileItem, PaymentStatusViewHolder>() {

	override fun accepts(item: ProfileItem): Boolean = item is ProfileItem.Limits

	override fun createViewHolder(parent: ViewGroup): PaymentStatusViewHolder = LayoutInflater.from(parent.context)
		.inflate(R.layout.item_profile_root_status_payment, parent, false)
		.let { PaymentStatusViewHolder(it, verificateClickListener, upgradeClickListener) }
}
