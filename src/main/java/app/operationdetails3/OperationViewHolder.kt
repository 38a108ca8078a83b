/*
 * Draws the header of an operation's details: an icon or status picture, one or two amounts, a
 * title and a date. bind picks one of two layouts. A transfer that has both amounts shows the
 * transfer container, with a status picture and plain amounts. Every other item shows the default
 * container, with an avatar, a status badge and signed amounts coloured by status. Status values
 * map to colours and drawables through exhaustive when expressions, and statusColor is shared by
 * the amounts and the header arrow so they get the same colour.
 */
package app.operationdetails3

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.model2.OperationStatus
import app.payments3.Avatar
import app.payments3.StringAmount
import app.payments3.TransactionDetails
import app.ui.binding2.TransactionHeaderBinding
import com.bumptech.glide.Glide
import com.zallavo.wallet.R
import recycler.KoinViewHolder

class OperationViewHolder(containerView: View) : KoinViewHolder<TransactionDetails.HeaderDetails>(containerView) {
    private val binding = TransactionHeaderBinding.bind(containerView)

    /**
     * Hides the view when amount is null; otherwise it adds a "+" for deposits and colours the
     * text by status. For example, isPositive true and isExchange false gives "+" followed by the
     * formatted amount, while the same amount with isExchange true gets no sign.
     */
    private fun bindAmount(
        view: TextView,
        amount: StringAmount?,
        status: OperationStatus,
        isPositive: Boolean,
        isExchange: Boolean
    ) {
        view.visibility = if (amount == null) View.GONE else View.VISIBLE
        view.text = amount?.let {
            StringBuilder()
                .apply {
                    val isDeposit = isPositive && !isExchange
                    if (isDeposit) {
                        append("+")
                    }
                }
                .append(dependency.formatAmount(it))
                .toString()
        }
        view.setTextColor(statusColor(view, status, isPositive, isExchange))
    }

    /**
     * Sets the avatar background from the icon's background variant, then sets the foreground by
     * icon type; each branch clears whichever of the letter text and the image it does not use. A
     * null icon returns without changing any view.
     */
    private fun bindIcon(icon: Avatar?) {
        icon?.let { ic ->
            when (val background = ic.background) {
                is Avatar.Background.Color2 -> {
                    binding.imageBackground.backgroundTintList =
                        ColorStateList.valueOf(
                            ContextCompat.getColor(binding.imageBackground.context, background.resId)
                        )
                }
                is Avatar.Background.Drawable2 -> {
                    // The tint is cleared first so that a colour left from an earlier Color2 bind
                    // does not tint this drawable.
                    binding.imageBackground.backgroundTintList = null
                    binding.imageBackground.setBackgroundResource(background.resId)
                }
            }
            // Reset before the type branches because only Internal sets a tint again; otherwise
            // other icons would keep the tint from the holder's earlier item.
            binding.image.imageTintList = null
            when (ic) {
                is Avatar.CapitalLetter -> {
                    binding.capitalLetter.text = ic.letter.toString()
                    binding.capitalLetter.setTextColor(
                        ContextCompat.getColor(binding.capitalLetter.context, R.color.on_background_icon)
                    )
                    binding.capitalLetter.textSize = 32f
                    // Resource 0 clears the image so the letter is not drawn over an earlier icon.
                    binding.image.setImageResource(0)
                }
                is Avatar.CategoryIcon -> {
                    binding.capitalLetter.text = null
                    binding.image.setImageResource(ic.resId)
                }
                is Avatar.Downloadable -> {
                    binding.capitalLetter.text = null
                    // With null placeholder and error drawables, no image is shown while loading
                    // or after a failed load.
                    Glide.with(binding.image)
                        .load(ic.url)
                        .placeholder(null as Drawable?)
                        .error(null as Drawable?)
                        .into(binding.image)
                }
                is Avatar.Initials -> {
                    binding.capitalLetter.text = ic.initials
                    binding.capitalLetter.setTextColor(
                        ContextCompat.getColor(binding.capitalLetter.context, R.color.on_primary_primary)
                    )
                    binding.capitalLetter.textSize = 20f
                    binding.image.setImageResource(0)
                }
                is Avatar.Internal -> {
                    binding.capitalLetter.text = null
                    binding.image.setImageResource(ic.resId)
                    binding.image.imageTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(binding.image.context, ic.tint)
                    )
                }
                is Avatar.ByProvider -> {
                    binding.capitalLetter.text = null
                    binding.image.setImageResource(ic.resId)
                }
            }
        }
    }

    /**
     * Used for transfer amounts. It adds no sign prefix, and only FAILED changes the colour; any
     * other status keeps the text colour the view already has.
     */
    private fun bindAmountText(view: TextView, amount: StringAmount, status: OperationStatus) {
        view.text = dependency.formatAmount(amount)
        if (status == OperationStatus.FAILED) {
            view.setTextColor(ContextCompat.getColor(view.context, R.color.ui_error_dark))
        }
    }

    /**
     * Tints and shows the small status badge, and hides it for SUCCEED. A null status gives a
     * visible, primary-tinted badge with no icon, because resource 0 clears the image.
     */
    private fun bindStatusColorAndIcon(operationStatus: OperationStatus?) {
        val context = binding.statusBackground.context
        val iconColor = when (operationStatus) {
            null -> R.color.ui_primary
            OperationStatus.SUCCEED -> R.color.ui_success_dark
            OperationStatus.FAILED -> R.color.ui_error_dark
            OperationStatus.AUTHORIZED -> R.color.ui_yellow
            OperationStatus.IN_PROCESS -> R.color.ui_gray_pearl_sand
        }
        binding.statusBackground.backgroundTintList = ColorStateList.valueOf(
            ContextCompat.getColor(context, iconColor)
        )
        binding.statusBackground.visibility =
            if (operationStatus == OperationStatus.SUCCEED) View.GONE
            else View.VISIBLE
        binding.status.setImageResource(
            when (operationStatus) {
                null -> 0
                OperationStatus.SUCCEED -> 0
                OperationStatus.FAILED -> R.drawable.ic_cancel
                OperationStatus.AUTHORIZED -> R.drawable.ic_pause
                OperationStatus.IN_PROCESS -> R.drawable.ic_update
            }
        )
    }

    /**
     * Picks the large status picture used in the transfer layout; a null status clears it with
     * resource 0.
     */
    private fun bindStatusImage(operationStatus: OperationStatus?) {
        binding.transferImage.setImageResource(
            when (operationStatus) {
                null -> 0
                OperationStatus.SUCCEED -> R.drawable.img_thumbup_small
                OperationStatus.FAILED -> R.drawable.img_error_small
                OperationStatus.AUTHORIZED -> R.drawable.img_docs_checking
                OperationStatus.IN_PROCESS -> R.drawable.ic_clock
            }
        )
    }

    // Succeeded amounts are highlighted only when positive or part of an exchange.
    private fun statusColor(
        view: View,
        status: OperationStatus,
        isPositive: Boolean,
        isExchange: Boolean
    ): Int {
        val context = view.context
        val statusColor =
            when (status) {
                OperationStatus.FAILED -> R.color.ui_error_dark
                OperationStatus.IN_PROCESS -> R.color.ui_black_coral
                OperationStatus.AUTHORIZED -> R.color.ui_black_pearl
                // For example, a succeeded item with isPositive and isExchange both false gets
                // ui_black_pearl, while setting either flag gives ui_success_dark.
                OperationStatus.SUCCEED -> if (isPositive || isExchange) R.color.ui_success_dark else {
                    R.color.ui_black_pearl
                }
            }
        return ContextCompat.getColor(context, statusColor)
    }

    override fun bind(item: TransactionDetails.HeaderDetails) {
        val startAmount = item.startAmount
        val endAmount = item.endAmount
        // The arrow between the amounts shows only for non-transfer items that have both amounts,
        // and it takes the status colour of the start amount.
        binding.headerArrow.visibility =
            if (item.isTransfer || startAmount == null || endAmount == null) View.GONE
            else View.VISIBLE
        binding.headerArrow.imageTintList = ColorStateList.valueOf(
            statusColor(
                binding.headerArrow,
                item.status,
                item.isStartAmountPositive,
                item.isExchange
            )
        )
        binding.transferAmountContainer.visibility =
            if (item.isTransfer) View.VISIBLE else View.GONE
        binding.defaultAmountContainer.visibility =
            if (item.isTransfer) View.GONE else View.VISIBLE
        // Only a transfer with both amounts uses the transfer views; every other item, including a
        // transfer that lacks an amount, takes the else branch.
        if (item.isTransfer && startAmount != null && endAmount != null) {
            binding.transferImage.visibility = View.VISIBLE
            binding.categoryIcon.visibility = View.GONE
            bindStatusImage(item.status)
            bindAmountText(binding.transferStartAmount, startAmount, item.status)
            bindAmountText(binding.transferEndAmount, endAmount, item.status)
        } else {
            // Each amount gets its own positive flag, so the start and end amounts can differ in
            // sign prefix and colour; a null amount hides its view.
            binding.transferImage.visibility = View.GONE
            binding.categoryIcon.visibility = View.VISIBLE
            bindIcon(item.icon)
            bindStatusColorAndIcon(item.status)
            bindAmount(
                binding.startAmount,
                startAmount,
                item.status,
                item.isStartAmountPositive,
                item.isExchange
            )
            bindAmount(
                binding.endAmount,
                endAmount,
                item.status,
                item.isEndAmountPositive,
                item.isExchange
            )
        }
        // Title and date are set in both layouts.
        binding.title.text = item.text
        binding.date.text = item.date
    }

    private companion object
}
