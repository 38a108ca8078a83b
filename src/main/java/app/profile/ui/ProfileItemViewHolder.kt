/*
 * Binds one SettingsItem into a profile row. It sets the icon, the name or action text, and a
 * description shown either under the name or as a trailing value. Exactly one accessory is chosen
 * by item.controls. Every accessory helper sets all four accessory views, so a recycled row never
 * keeps the previous item's arrow, badge, switch or rating. Listeners are reinstalled on each
 * bind, capturing the current item, so clicks, user switch toggles and rating changes report the
 * item now shown.
 */
package app.profile.ui

import android.view.View
import app.profile.settings.SettingsItem
import app.ui.binding2.ProfileSubItemBinding
import com.zallavo.ui.widget.SwitchButton
import com.willy.ratingbar.BaseRatingBar
import recycler.KoinViewHolder

class ProfileItemViewHolder(
    containerView: View,
    private val onItemClick: (SettingsItem) -> Unit,
    private val onSwitchToggle: (SettingsItem, Boolean) -> Unit,
    private val onRatingChange: (SettingsItem, Int) -> Unit,
) : KoinViewHolder<SettingsItem>(containerView) {

    private val binding = ProfileSubItemBinding.bind(containerView)

    private fun handleClick(item: SettingsItem, view: View) {
        onItemClick(item)

    }

    /**
     * Blank yields null, which bind uses to hide both the description and the value views.
     */
    private fun resolveText(value: SettingsItem.Text): String? = when (value) {
        is SettingsItem.Text.Blank -> null
        is SettingsItem.Text.Explicit -> value.string
        is SettingsItem.Text.StringResource -> dependency.getString(value.resId)
        is SettingsItem.Text.PluralsResource -> dependency.getPluralStringFormatted(value.resId, value.value, value.value)
    }

    /**
     * Used for Arrow controls; only the arrow is visible.
     */
    private fun showTitle() {
        with(binding.subArrow) {
            visibility = View.VISIBLE
        }

        with(binding.subBadge) {
            visibility = View.GONE
        }

        with(binding.subSwitch) {
            visibility = View.GONE
        }

        with(binding.subRating) {
            visibility = View.GONE
        }
    }

    /**
     * Used for Hidden controls; only the badge is visible.
     */
    private fun showSubtitle() {
        with(binding.subArrow) {
            visibility = View.GONE
        }

        with(binding.subBadge) {
            visibility = View.VISIBLE
        }

        with(binding.subSwitch) {
            visibility = View.GONE
        }

        with(binding.subRating) {
            visibility = View.GONE
        }
    }

    /**
     * Used for Nothing controls; all four accessories are hidden.
     */
    private fun hideAccessories() {
        with(binding.subArrow) {
            visibility = View.GONE
        }

        with(binding.subBadge) {
            visibility = View.GONE
        }

        with(binding.subSwitch) {
            visibility = View.GONE
        }

        with(binding.subRating) {
            visibility = View.GONE
        }
    }

    private fun showRating(item: SettingsItem, value: SettingsItem.Controls.Rating) {
        with(binding.subArrow) {
            visibility = View.GONE
        }

        with(binding.subBadge) {
            visibility = View.GONE
        }

        with(binding.subSwitch) {
            visibility = View.GONE
        }

        with(binding.subRating) {
            visibility = View.VISIBLE
            // The rating is set before the new listener is installed, so a callback for this
            // change goes to the earlier listener, which the fromUser check filters.
            rating = value.rating.toFloat()
            setOnRatingChangeListener { ratingBar, rating, fromUser ->
                notifyRatingChange(item, ratingBar, rating, fromUser)
            }
        }
    }

    private fun notifyRatingChange(item: SettingsItem, ratingBar: BaseRatingBar, rating: Float, fromUser: Boolean) {
        // Changes with fromUser false are dropped, and the Float is truncated, so 3.5 is reported
        // as 3.
        if (fromUser) {
            onRatingChange(item, rating.toInt())
        }
    }

    private fun showSwitch(item: SettingsItem, switchControl: SettingsItem.Controls.Switch) {
        with(binding.subArrow) {
            visibility = View.GONE
        }

        with(binding.subBadge) {
            visibility = View.GONE
        }

        with(binding.subSwitch) {
            visibility = View.VISIBLE
        }

        with(binding.subRating) {
            visibility = View.GONE
        }

        // A no-op listener is installed first, so applying the item's checked and enabled state
        // reports no toggle for this item or the row's previous one. The real listener is attached
        // only afterwards.
        binding.subSwitch.onStateChanged = ::ignoreState
        binding.subSwitch.applyState(SwitchButton.State(switchControl.isChecked, switchControl.isEnabled))

        binding.subSwitch.onStateChanged = { state ->
            notifySwitchToggle(item, state)
        }
    }

    private fun ignoreState(@Suppress("UNUSED_PARAMETER") state: SwitchButton.State) {

    }

    private fun notifySwitchToggle(item: SettingsItem, state: SwitchButton.State) {
        onSwitchToggle(item, state.isChecked)
    }

    override fun bind(item: SettingsItem) {
        // A null iconRes hides the icon view instead of leaving a recycled image.
        item.iconRes?.let { iconRes ->
            binding.subIcon.setImageResource(iconRes)
            binding.subIcon.visibility = View.VISIBLE
        } ?: run {
            binding.subIcon.visibility = View.GONE
        }

        // When onlyAction is true, the name layout is hidden and the name text shows in
        // subActionText instead.
        binding.subNameLayout.visibility = if (!item.onlyAction) View.VISIBLE else View.GONE

        binding.subName.text = resolveText(item.name)
        binding.subName.maxLines = item.maxNameLines

        val description = resolveText(item.description)

        binding.subDescription.text = description
        // descriptionAsValue picks the place: with description "English" and the flag true, only
        // the selected-value view shows it. With a null description, both views are gone.
        binding.subDescription.visibility =
            if (description != null && !item.descriptionAsValue) View.VISIBLE else View.GONE

        binding.subSelectedValue.visibility =
            if (description != null && item.descriptionAsValue) View.VISIBLE else View.GONE
        binding.subSelectedValue.text = description

        binding.subActionText.visibility = if (item.onlyAction) View.VISIBLE else View.GONE
        binding.subActionText.text = resolveText(item.name)

        when (val controls = item.controls) {
            is SettingsItem.Controls.Nothing -> hideAccessories()
            is SettingsItem.Controls.Hidden -> showSubtitle()
            is SettingsItem.Controls.Arrow -> showTitle()
            is SettingsItem.Controls.Rating -> showRating(item, controls)
            is SettingsItem.Controls.Switch -> showSwitch(item, controls)
        }

        // The click listener is replaced on every bind, so a recycled row reports its current
        // item.
        binding.root.setOnClickListener { view -> handleClick(item, view) }
    }
}
