/*
 * Builds a ProfileItemViewHolder for any SettingsItem from the item_profile_sub layout, passing
 * along the three listeners.
 */
package app.profile.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import app.profile.settings.SettingsItem
import com.zallavo.wallet.R
import recycler.ItemBindingAdapter

class ProfileItemDelegate(
    private val itemClickListener: (SettingsItem) -> Unit,
    private val itemSwitchToggleListener: (SettingsItem, Boolean) -> Unit,
    private val itemRatingChangeListener: (SettingsItem, Int) -> Unit,
) : ItemBindingAdapter<SettingsItem, SettingsItem, ProfileItemViewHolder>() {

    /**
     * Every item is accepted, so this delegate renders every row of the adapter.
     */
    override fun accepts(item: SettingsItem): Boolean = true

    /**
     * The view is inflated without attaching, leaving RecyclerView to add it.
     */
    override fun createViewHolder(parent: ViewGroup) = ProfileItemViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_profile_sub, parent, false),
        itemClickListener,
        itemSwitchToggleListener,
        itemRatingChangeListener,
    )
}
