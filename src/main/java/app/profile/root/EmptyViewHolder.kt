/*
 * Holder for ProfileItem.ShowQr rows whose bind does nothing, so the inflated view stays as it is.
 */
package app.profile.root

import android.view.View
import app.profile.settings.ProfileItem
import recycler.KoinViewHolder

class EmptyViewHolder(containerView: View) : KoinViewHolder<ProfileItem.ShowQr>(containerView) {
	override fun bind(item: ProfileItem.ShowQr) {}
}
