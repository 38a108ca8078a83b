/*
 * Renders one card operation as a transaction row: name and time, a signed amount coloured by
 * status and direction, a status dot, a hold label and an avatar. bind() calls the private helpers
 * in turn. Each helper writes every view it owns on every call, so a recycled row never keeps
 * values from its previous item. Views this row never uses are hidden once in init. The click
 * handler is replaced on each bind to capture the current item.
 */
package app.history.ui

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import app.core.fragments.setBackgroundColorRes
import app.core.fragments.setTextColorRes
import app.model2.OperationStatus
import app.payments3.Avatar
import app.payments3.Direction
import app.payments3.OperationItem
import app.ui.binding2.TransactionItemBinding
import com.bumptech.glide.Glide
import com.zallavo.wallet.R
import recycler.KoinViewHolder

internal class OperationViewHolder(
    containerView: View,
    private val clickListener: (OperationItem) -> Unit
) : KoinViewHolder<OperationItem.CardOperation>(containerView) {

    private val binding = TransactionItemBinding.bind(containerView)

    /**
     * Nothing in bind makes these views visible again, so hiding them once at creation lasts for
     * the life of the holder.
     */
    init {
        with(binding) {
            fromAmount.visibility = View.GONE
            transferArrow.visibility = View.GONE
            comment.visibility = View.GONE
            commentTail.visibility = View.GONE
        }
    }

    private fun bindAmount(item: OperationItem.CardOperation) {
        val sign = when (item.direction) {
            Direction.IN -> "+"
            // The outgoing sign is an en dash, not a hyphen-minus.
            Direction.OUT -> "–"
        }

        val operationAmount = with(binding) {
            // The parts are joined with no spaces. For example, an OUT item with value 150 gives
            // the dash, then the currency sign, then 150.
            toAmount.text = StringBuilder()
                .append(sign)
                .append(item.amount.currency.sign)
                .append(item.amount.value)
                .toString()
            toAmount
        }

        // FAILED is shown in the error colour for both directions. The other three statuses colour
        // only incoming amounts as success.
        when (item.status) {
            OperationStatus.SUCCEED,
            OperationStatus.IN_PROCESS,
            OperationStatus.AUTHORIZED -> when (item.direction) {
                Direction.IN -> operationAmount.setTextColorRes(R.color.success)
                Direction.OUT -> operationAmount.setTextColorRes(R.color.on_surface_primary)
            }
            OperationStatus.FAILED -> operationAmount.setTextColorRes(R.color.error)
        }
    }

    private fun bindIcon(item: OperationItem.CardOperation) {
        // Color2 tints the shared variant shape with the item's colour. Drawable2 clears any tint
        // first, so a tint left by an earlier item on this recycled row cannot recolour the
        // supplied drawable.
        when (val background = item.icon.background) {
            is Avatar.Background.Color2 -> with(binding) {
                imageBackground.backgroundTintList = ColorStateList.valueOf(
                    context.getColor(background.resId)
                )
                imageBackground.setBackgroundResource(R.drawable.background_icon_variant)
            }

            is Avatar.Background.Drawable2 -> with(binding) {
                imageBackground.backgroundTintList = null
                imageBackground.setBackgroundResource(background.resId)
            }
        }
    }

    private fun bindAccessory(item: OperationItem.CardOperation) {
        bindIcon(item = item)
        // Cancels any pending download into this ImageView from the row's previous item, so a late
        // result cannot land on the new item. bindIcon runs first and changes only the background.
        Glide.with(binding.image).clear(binding.image)

        // Every branch sets the letter text, the image and the image tint, overwriting whatever
        // the previous item left.
        when (val icon = item.icon) {
            is Avatar.CapitalLetter -> with(binding) {
                capitalLetter.text = icon.letter.toString()
                capitalLetter.setTextColor(
                    ColorStateList.valueOf(context.getColor(icon.tint))
                )

                // Resource id 0 clears the image.
                image.setImageResource(0)
                image.imageTintList = null
            }

            is Avatar.CategoryIcon -> with(binding) {
                capitalLetter.text = null
                image.setImageResource(icon.resId)
                image.imageTintList = ColorStateList.valueOf(
                    context.getColor(R.color.ui_white)
                )
            }

            is Avatar.Downloadable -> with(binding) {
                capitalLetter.text = null
                // Both error and placeholder are null, so the image stays empty while loading and
                // if the load fails.
                Glide.with(image)
                    .load(icon.url)
                    .error(null as Drawable?)
                    .placeholder(null)
                    .into(image)

                image.imageTintList = null
            }

            is Avatar.Initials -> with(binding) {
                // Initials always use one fixed text colour, while CapitalLetter takes its colour
                // from the item's tint.
                capitalLetter.text = icon.initials
                capitalLetter.setTextColor(
                    ContextCompat.getColor(
                        capitalLetter.context,
                        R.color.on_primary_primary
                    )
                )

                image.setImageResource(0)
                image.imageTintList = null
            }

            is Avatar.Internal -> with(binding) {
                capitalLetter.text = null
                image.setImageResource(icon.resId)
                image.imageTintList = ColorStateList.valueOf(context.getColor(icon.tint))
            }

            is Avatar.ByProvider -> with(binding) {
                capitalLetter.text = null
                image.setImageResource(icon.resId)
                image.imageTintList = null
            }
        }
    }

    private fun bindStatusIndicator(item: OperationItem.CardOperation) {
        // The dot shows only for FAILED and IN_PROCESS. These are also the only statuses that get
        // a colour below, so a hidden dot is never recoloured.
        binding.indicator.visibility =
            if (item.status in setOf(OperationStatus.FAILED, OperationStatus.IN_PROCESS)) {
                View.VISIBLE
            } else {
                View.GONE
            }

        val colorRes: Int? = when (item.status) {
            OperationStatus.SUCCEED,
            OperationStatus.AUTHORIZED -> null
            OperationStatus.IN_PROCESS -> R.color.in_process
            OperationStatus.FAILED -> R.color.sunglo
        }

        if (colorRes != null) {
            binding.indicator.setBackgroundColorRes(colorRes)
        }
    }

    override fun bind(item: OperationItem.CardOperation) {
        binding.name.text = item.name
        binding.time.text = item.time

        bindAmount(item = item)
        bindStatusIndicator(item = item)

        // AUTHORIZED items show the hold label and get no status dot.
        val isHoldStatus = item.status == OperationStatus.AUTHORIZED
        binding.holdStatus.visibility = if (isHoldStatus) View.VISIBLE else View.GONE

        bindAccessory(item = item)

        // This is set on every bind so the lambda captures the item just bound, not the one from
        // the holder's previous use.
        itemView.setOnClickListener { clickListener(item) }
    }
}
