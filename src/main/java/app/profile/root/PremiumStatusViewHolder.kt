/*
 * Static premium-status row whose label is set once in init. The init block sits after the binding
 * property because initializers run in source order, and bind leaves the view untouched.
 */
package app.profile.root

import android.view.View
import app.profile.settings.ProfileItem
import app.ui.binding2.PremiumStatusBinding
import com.zallavo.wallet.R
import recycler.KoinViewHolder

class PremiumStatusViewHolder(containerView: View) : KoinViewHolder<ProfileItem.Navigation.Done>(containerView) {
	override fun bind(item: ProfileItem.Navigation.Done) {}

	private val binding = PremiumStatusBinding.bind(containerView)

	init {
		binding.statusPremium.text = dependency.getString(R.string.profile_root_premium_status)
	}
}
