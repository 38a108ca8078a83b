package paymentmethods

import android.view.View
import app.payments2.ListItem
import app.ui.binding2.SwitchItemBinding
import com.zallavo.wallet.R
import nearby.ads.AdState
import recycler.KoinViewHolder

internal class AdvertisingViewHolder(
    containerView: View,
    private val switchListener: (checked: Boolean) -> Unit,
) : KoinViewHolder<ListItem.NearbyUserAdStateItem>(containerView) {

    private val binding: SwitchItemBinding = SwitchItemBinding.bind(containerView)

    /**
     * The title never changes, so it is set once per holder instead of on every bind.
     */
    init {
        binding.title.setText(dependency.getString(R.string.payment_methods_nearby_advertising_state_title))
    }

    override fun bind(item: ListItem.NearbyUserAdStateItem) {
        with(binding) {
            // Detach the listener before setting isChecked below, so restoring the bound state is
            // not reported back as a user toggle.
            toggle.setOnCheckedChangeListener(null)

            val isChecked: Boolean

            // Publishing and Unpublishing disable the toggle and show the state being moved to.
            // After an error the switch shows the state before the failed attempt: PublishError
            // shows off, UnpublishError shows on.
            when (item.state) {
                is AdState.Idle, is AdState.PublishError -> {
                    toggle.isEnabled = true
                    isChecked = false
                    subtitle.setText(dependency.getString(R.string.payment_methods_nearby_advertising_state_subtitle_disabled))
                }

                is AdState.Publishing -> {
                    toggle.isEnabled = false
                    isChecked = true
                    subtitle.setText(dependency.getString(R.string.payment_methods_nearby_advertising_state_subtitle_enabled))
                }

                is AdState.Published, is AdState.UnpublishError -> {
                    toggle.isEnabled = true
                    isChecked = true
                    subtitle.setText(dependency.getString(R.string.payment_methods_nearby_advertising_state_subtitle_enabled))
                }

                is AdState.Unpublishing -> {
                    toggle.isEnabled = false
                    isChecked = false
                    subtitle.setText(dependency.getString(R.string.payment_methods_nearby_advertising_state_subtitle_disabled))
                }
            }

            toggle.isChecked = isChecked

            // Lock the switch until the new state is delivered back through bind()
            toggle.setOnCheckedChangeListener { _, currentIsChecked ->
                toggle.isEnabled = false
                switchListener(currentIsChecked)
            }
        }
    }
}
