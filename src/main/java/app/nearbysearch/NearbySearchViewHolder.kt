/*
 * Fills one nearby-user row with an initials icon, a display name and an optional distance, taking
 * each formatted text from dependency's getString with a string resource.
 */
package app.nearbysearch

import android.view.View
import app.ui.binding2.UserItemBinding
import com.zallavo.wallet.R
import nearby.model.FoundUserAd
import recycler.KoinViewHolder

class NearbySearchViewHolder(root: View) : KoinViewHolder<FoundUserAd>(root) {

    private val binding = UserItemBinding.bind(root)

    /**
     * Gives the first character as a string, or an empty string for an empty name, so a missing
     * name yields no initial instead of an error.
     */
    private fun String.firstCharOrEmpty() = firstOrNull()?.toString().orEmpty()

    override fun bind(item: FoundUserAd) {
        with(item.user) {
            with(binding) {
                userIcon.text =
                    dependency.getString(R.string.profile_icon_pattern, firstName.firstCharOrEmpty(), lastName.firstCharOrEmpty())
                // A blank last name shows the first name on its own; otherwise both names are
                // formatted through the external_user_mask resource.
                userName.text = if (lastName.isNotBlank()) {
                    dependency.getString(R.string.external_user_mask, firstName, lastName)
                } else {
                    firstName
                }
                // A NaN distance hides the field with GONE; any other value is cut by toInt, so
                // 12.9 shows as 12, and the field is made visible. Both branches set visibility
                // because a reused row may still carry the previous item's state.
                item.distance
                    .takeUnless { it.isNaN() }
                    ?.also {
                        userDistance.text = dependency.getString(R.string.nearby_search_item_distance, it.toInt())
                        userDistance.visibility = View.VISIBLE
                    } ?: run { userDistance.visibility = View.GONE }

            }
        }
    }

}
