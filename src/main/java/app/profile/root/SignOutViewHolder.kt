/*
 * Sign-out button row whose title and click are set once in init, below binding because
 * initializers run in source order. bind does nothing, since the row does not depend on its item.
 */
package app.profile.root

import android.view.View
import app.profile.settings.ProfileItem
import app.ui.binding2.SignOutButtonBinding
import com.zallavo.ui.widget.Button
import com.zallavo.wallet.R
import recycler.KoinViewHolder

class SignOutViewHolder(
	containerView: View,
	signOutClickListener: () -> Unit
) : KoinViewHolder<ProfileItem.ShowLimits>(containerView) {

	override fun bind(item: ProfileItem.ShowLimits) {}

	private val binding = SignOutButtonBinding.bind(containerView)

	init {
		binding.signOutButton.applyState(
			Button.State(title = dependency.getString(R.string.profile_root_sign_out), false)
		)
		binding.signOutButton.setOnClickListener { signOutClickListener() }
	}
}
