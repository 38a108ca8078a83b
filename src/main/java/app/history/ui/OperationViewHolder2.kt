/*
 * Binds one transaction row of the history list: name, time, signed debit and credit amounts,
 * comment, status indicator, transfer arrow and avatar. bind runs the private helpers in turn on
 * the shared view binding. Each helper sets every view it touches in every case, because the
 * holder is reused for other items. Clicks go to the callback with the item captured at the last
 * bind.
 */
package app.history.ui

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import app.core.fragments.setBackgroundColorRes
import app.core.fragments.setTextColorRes
import app.model2.OperationStatus
import app.payments3.Avatar
import app.payments3.OperationDirection
import app.payments3.OperationItem
import app.payments3.TransactionType
import app.ui.binding2.TransactionItemBinding
import com.bumptech.glide.Glide
import com.zallavo.wallet.R
import strings.StringProvider
import recycler.KoinViewHolder

class OperationViewHolder2(
    containerView: View,
    private val operationClickListener: (operationItem: OperationItem) -> Unit,
) : KoinViewHolder<OperationItem.DefaultOperation>(containerView) {

    private val binding: TransactionItemBinding = TransactionItemBinding.bind(containerView)

    init {
        // The hold status is hidden once here, and bind never shows it again.
        binding.holdStatus.visibility = View.GONE
    }

    override fun bind(item: OperationItem.DefaultOperation): Unit = with(binding) {
        name.text = item.name
        time.text = item.time
        bindDebitAmount(item)
        bindCreditAmount(item)
        bindDescription(item)
        bindStatusBar(item)
        // The arrow shows for exchanges and for both C2C types, whatever the direction.
        transferArrow.isVisible =
            item.direction == OperationDirection.EXCHANGE
                    || item.type == TransactionType.C2C_IN
                    || item.type == TransactionType.C2C_OUT
        bindIconContent(item)

        // Each bind sets a new listener that replaces the previous one, so a click always reports
        // the item last bound here.
        itemView.setOnClickListener {
            operationClickListener(item)
        }
    }

    /**
     * Color2 tints the fixed variant shape with its color. Drawable2 clears the tint first, so the
     * drawable keeps its own colors and no tint from a previous row carries over.
     */
    private fun bindIconBackground(item: OperationItem.DefaultOperation) {
        when (val background = item.icon.background) {
            is Avatar.Background.Color2 -> {
                binding.imageBackground.backgroundTintList =
                    context.getColor(background.resId)
                        .let { ColorStateList.valueOf(it) }
                binding.imageBackground.setBackgroundResource(R.drawable.background_icon_variant)
            }

            is Avatar.Background.Drawable2 -> {
                binding.imageBackground.backgroundTintList = null
                binding.imageBackground.setBackgroundResource(background.resId)
            }
        }
    }

    private fun bindDescription(item: OperationItem.DefaultOperation) {
        with(binding) {
            comment.text = item.comment
            // A null comment hides both the text and its tail; an empty string still shows them.
            comment.isVisible = item.comment != null
            commentTail.isVisible = item.comment != null
        }
    }

    private fun bindDebitAmount(item: OperationItem.DefaultOperation) {
        with(binding) {
            fromAmount.text = "–" + dependency
                .formatAmount(item.fromAmount)
            // Shown for OUT and EXCHANGE, and for C2C_IN whatever its direction. For example, an
            // IN operation of type C2C_IN shows both amounts, because bindCreditAmount shows
            // toAmount for IN.
            fromAmount.isVisible = when {
                item.direction == OperationDirection.OUT -> true
                item.direction == OperationDirection.EXCHANGE -> true
                item.type == TransactionType.C2C_IN -> true
                else -> false
            }
            // A failed operation shows the amount in the error color; every other status uses the
            // primary text color.
            fromAmount.setTextColorRes(
                when (item.status) {
                    OperationStatus.FAILED -> R.color.error
                    else -> R.color.on_surface_primary
                }
            )
        }
    }

    private fun bindCreditAmount(item: OperationItem.DefaultOperation) {
        with(binding) {
            toAmount.text = "+" + dependency
                .formatAmount(item.toAmount)
            // Mirror of the debit rule: shown for IN and EXCHANGE, and for C2C_OUT in any
            // direction.
            toAmount.isVisible = when {
                item.direction == OperationDirection.IN -> true
                item.direction == OperationDirection.EXCHANGE -> true
                item.type == TransactionType.C2C_OUT -> true
                else -> false
            }
            // A failed credit shows in the error color, and any other status in the success color.
            toAmount.setTextColorRes(
                when (item.status) {
                    OperationStatus.FAILED -> R.color.error
                    else -> R.color.success
                }
            )
        }
    }

    private fun bindIconContent(item: OperationItem.DefaultOperation) {
        bindIconBackground(item)
        binding.apply {
            // Cancels any Glide load started for a previously bound item, so a late image cannot
            // appear on this row.
            Glide.with(image).clear(image)
            // Each branch resets the letter text, image and tint it doesn't use, since a recycled
            // row may still show the previous avatar.
            when (val icon = item.icon) {
                is Avatar.CapitalLetter -> {
                    capitalLetter.text = icon.letter.toString()
                    capitalLetter.setTextColor(context.getColor(icon.tint).let(ColorStateList::valueOf))
                    image.setImageResource(0)
                    image.imageTintList = null
                }
                is Avatar.CategoryIcon -> {
                    capitalLetter.text = null
                    image.setImageResource(icon.resId)
                    image.imageTintList = context.getColor(R.color.ui_white).let(ColorStateList::valueOf)
                }
                is Avatar.Downloadable -> {
                    capitalLetter.text = null
                    // No placeholder or error drawable is set, so the image stays empty while
                    // loading and on failure, leaving the background visible.
                    Glide.with(image).load(icon.url).placeholder(null).error(null as Drawable?).into(image)
                    image.imageTintList = null
                }
                is Avatar.Initials -> {
                    // Initials use one fixed text color rather than the per-avatar tint that
                    // CapitalLetter uses.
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
                is Avatar.Internal -> {
                    capitalLetter.text = null
                    image.setImageResource(icon.resId)
                    // Internal icons get their own tint color; ByProvider icons below show
                    // untinted.
                    image.imageTintList = icon.tint.let { context.getColor(it) }.let(ColorStateList::valueOf)
                }
                is Avatar.ByProvider -> {
                    capitalLetter.text = null
                    image.setImageResource(icon.resId)
                    image.imageTintList = null
                }
            }
        }
    }

    private fun bindStatusBar(item: OperationItem.DefaultOperation): Unit =
        with(binding) {
            // The indicator shows only for FAILED and IN_PROCESS. Other statuses map to no color
            // and leave the background unchanged, which has no visible effect because the view is
            // then hidden.
            indicator.isVisible = item.status == OperationStatus.FAILED
                    || item.status == OperationStatus.IN_PROCESS
            val statusColor = when (item.status) {
                OperationStatus.IN_PROCESS -> R.color.in_process
                OperationStatus.FAILED -> R.color.sunglo
                else -> null
            }
            statusColor?.let { indicator.setBackgroundColorRes(it) }
        }

    companion object
}
