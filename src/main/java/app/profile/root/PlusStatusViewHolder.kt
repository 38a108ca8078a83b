/*
 * Static plus-status row whose label is set once in init. The init block must stay below binding
 * because initializers run in source order. bind does nothing.
 */
package app.profile.root

import android.view.View
import app.profile.settings.ProfileItem
import app.ui.binding2.StatusBinding
import com.zallavo.wallet.R
import recycler.KoinViewHolder

class PlusStatusViewHolder(containerView: View) : KoinViewHolder<ProfileItem.Navigation.Next>(containerView) {
	override fun bind(item: ProfileItem.Navigation.Next) {}

	private val binding = StatusBinding.bind(containerView)

	init {
		binding.status.text = dependency.getString(R.string.profile_root_plus_status)
	}
}
