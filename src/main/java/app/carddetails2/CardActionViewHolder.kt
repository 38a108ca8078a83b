/*
 * Binds one ActionItem to an icon row, letting its enabled flag decide both the colors and whether
 * the row reacts to taps.
 */
package app.carddetails2

import android.content.res.ColorStateList
import android.view.View
import androidx.core.content.ContextCompat
import app.ui.binding2.ListItemIconBinding
import card.ui.CardWidgetState
import com.zallavo.wallet.R
import recycler.KoinViewHolder

class CardActionViewHolder(
    containerView: View
) : KoinViewHolder<CardWidgetState.ActionItem>(containerView) {

    private val binding = ListItemIconBinding.bind(containerView)

    override fun bind(item: CardWidgetState.ActionItem) {
        // One color serves both the icon tint and the title text: on_surface_primary when enabled,
        // santas_gray when disabled.
        val backgroundColor = ContextCompat.getColor(
            itemView.context,
            if (item.enabled) R.color.on_surface_primary else R.color.santas_gray
        )

        binding.run {
            layout.isClickable = item.enabled
            vIcon.setImageResource(item.iconRes)
            vIcon.imageTintList = ColorStateList.valueOf(backgroundColor)
            vTitle.text = dependency.getString(item.titleRes)
            vTitle.setTextColor(backgroundColor)
            // GONE rather than INVISIBLE, so rows without an arrow give up its space.
            vArrow.visibility = if (item.arrowRequired) View.VISIBLE else View.GONE
        }
    }
}
