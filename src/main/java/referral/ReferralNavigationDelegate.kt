/*
 * Renders Navigation rows with a title and an icon and forwards row clicks through onClick.
 * ReferralAdapter treats the Int it receives as an adapter position and looks up the row's section
 * from it.
 */
package referral

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zallavo.wallet.R
import app.ui.binding2.ReferralNavigationBinding
import recycler.BaseViewHolder
import recycler.ItemBindingAdapter

class ReferralNavigationDelegate(
    private val onClick: (Int) -> Unit
) : ItemBindingAdapter<ReferralItem.Navigation, ReferralItem, ReferralNavigationDelegate.NavigationViewHolder>() {

    override fun accepts(item: ReferralItem) = item is ReferralItem.Navigation

    override fun createViewHolder(parent: ViewGroup): NavigationViewHolder {
        return NavigationViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_referral_navigation, parent, false), onClick
        )
    }

    class NavigationViewHolder(view: View, onClick: (Int) -> Unit) : BaseViewHolder<ReferralItem.Navigation>(view) {

        private val binding = ReferralNavigationBinding.bind(view)

        /**
         * Click wiring happens once per holder through setClickListener, so bind only refreshes
         * the title and the icon.
         */
        init {
            setClickListener(view, onClick)
        }

        override fun bind(item: ReferralItem.Navigation) {
            binding.apply {
                navigationTitle.setText(item.title)
                navigationIcon.setImageResource(item.icon)
            }
        }
    }
}
