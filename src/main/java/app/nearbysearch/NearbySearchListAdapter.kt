/*
 * List adapter for nearby users that diffs rows by device id and turns position-based row clicks
 * into a callback that receives the FoundUserAd at that position.
 */
package app.nearbysearch

import nearby.model.FoundUserAd
import recycler.DelegatingListAdapter
import recycler.ItemDiffCallback

class NearbySearchListAdapter(
    itemClickListener: (FoundUserAd) -> Unit
) : DelegatingListAdapter<FoundUserAd>(

    object : ItemDiffCallback<FoundUserAd>() {
        /**
         * Rows count as the same entry whenever the user's device id matches, whatever the other
         * fields hold.
         */
        override fun areItemsTheSame(oldItem: FoundUserAd, newItem: FoundUserAd): Boolean {
            return oldItem.user.deviceId == newItem.user.deviceId
        }
    }

) {

    init {
        delegatesManager.addDelegate(NearbySearchAdapter {
            onItemClick(itemClickListener, it)
        })
    }

    // The item is looked up when the click happens, so the position must be valid for the list at
    // that moment.
    private fun onItemClick(listener: (FoundUserAd) -> Unit, position: Int) {
        listener(getItem(position))
    }

}
