/*
 * Item delegate that inflates the nearby-search row layout, wraps it in NearbySearchViewHolder and
 * wires each row's click to a callback that receives the adapter position.
 */
package app.nearbysearch

import android.view.LayoutInflater
import android.view.ViewGroup
import com.zallavo.wallet.R
import nearby.model.FoundUserAd
import recycler.ItemBindingAdapter

class NearbySearchAdapter(
    private val itemClickListener: (Int) -> Unit
) : ItemBindingAdapter<FoundUserAd, FoundUserAd, NearbySearchViewHolder>() {

    /**
     * Accepts every FoundUserAd, so any such item in the list is routed to this delegate.
     */
    override fun accepts(item: FoundUserAd): Boolean {
        return true
    }

    override fun createViewHolder(parent: ViewGroup): NearbySearchViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because the RecyclerView adds the row view itself.
        val itemView = layoutInflater.inflate(R.layout.item_nearby_search, parent, false)
        return NearbySearchViewHolder(itemView)
                .apply { setClickListener(itemView, itemClickListener) }
    }

}
