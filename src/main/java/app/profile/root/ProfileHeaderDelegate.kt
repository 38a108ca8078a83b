/*
 * Renders ProfileItem.ShowQr items, and only those, by inflating the settings header layout
 * unattached so RecyclerView adds the view itself.
 */
package app.profile.root

import android.view.LayoutInflater
import android.view.ViewGroup
import app.profile.settings.ProfileItem
import com.zallavo.wallet.R
import recycler.ItemBindingAdapter

class ProfileHeaderDelegate() :
    ItemBindingAdapter<ProfileItem.ShowQr, ProfileItem, EmptyViewHolder>() {
    override fun accepts(item: ProfileItem): Boolean =
        item is ProfileItem.ShowQr

    override fun createViewHolder(parent: ViewGroup) =
        EmptyViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_profile_root_settings_header,
                parent,
                false
            )
        )
}
