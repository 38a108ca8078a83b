/*
 * Renders the nearby-advertising toggle row. The title is set once at construction, and each bind
 * maps the item's AdState to the switch's checked and enabled flags plus a matching subtitle.
 * Publishing and Unpublishing show the position being moved to but disable the switch, while the
 * settled and error states leave it usable. A user toggle disables the switch and reports the new
 * value through switchListener, and only a later bind with a settled state enables it again.
 */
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

    init {
        // The title is the same for every item, so it is set in init rather than on each bind.
        binding.vTitle.setText(dependency.getString(R.string.payment_methods_nearby_advertising_state_title))
    }

    override fun bind(item: ListItem.NearbyUserAdStateItem) {
        with(binding) {
            // Detach the listener before setting isChecked below, so restoring the bound state is
            // not reported back as a user vSwitch.
            vSwitch.setOnCheckedChangeListener(null)

            // Left unassigned here so that every branch of the exhaustive when must choose a value
            // before it is applied below.
            val isChecked: Boolean

            // Error states keep the switch where it was before the failed attempt: PublishError
            // shows unchecked like Idle, and UnpublishError shows checked like Published.
            when (item.state) {
                is AdState.Idle, is AdState.PublishError -> {
                    vSwitch.isEnabled = true
                    isChecked = false
                    vSubtitle.setText(dependency.getString(R.string.payment_methods_nearby_advertising_state_subtitle_disabled))
                }

                is AdState.Publishing -> {
                    vSwitch.isEnabled = false
                    isChecked = true
                    vSubtitle.setText(dependency.getString(R.string.payment_methods_nearby_advertising_state_subtitle_enabled))
                }

                is AdState.Published, is AdState.UnpublishError -> {
                    vSwitch.isEnabled = true
                    isChecked = true
                    vSubtitle.setText(dependency.getString(R.string.payment_methods_nearby_advertising_state_subtitle_enabled))
                }

                is AdState.Unpublishing -> {
                    vSwitch.isEnabled = false
                    isChecked = false
                    vSubtitle.setText(dependency.getString(R.string.payment_methods_nearby_advertising_state_subtitle_disabled))
                }
            }

            vSwitch.isChecked = isChecked

            // Lock the switch until the new state is delivered back through bind()
            vSwitch.setOnCheckedChangeListener { _, currentIsChecked ->
                vSwitch.isEnabled = false
                switchListener(currentIsChecked)
            }
        }
    }
}
