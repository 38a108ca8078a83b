/*
 * Renders one payment operation as a list row: a caller passes an ItemState to setState, which
 * picks card or default binding to fill the title, type, amount lines, status badge and avatar in
 * the inflated OperationItemBinding. The last bound state is kept so that an equal state is not
 * rebound and so that the row click and the repeat button can hand its OperationItem to onClick or
 * onRepeatClick. Default operations format amounts with the resources' locale, while card
 * operations join sign, currency sign and raw value. Clicks before the first setState do nothing.
 */
package com.zallavo.ui.widget

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.ui.binding.OperationItemBinding
import com.bumptech.glide.Glide
import app.model2.OperationStatus
import app.payments3.Avatar
import app.payments3.Direction
import app.payments3.OperationDirection
import app.payments3.OperationItem
import app.payments3.StringAmount
import app.payments3.TransactionType
import com.zallavo.wallet.R.attr as AttrRes
import com.zallavo.wallet.R.color as ColorRes
import app.resources7.DrawableIds
import app.resources7.StringResources
import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

class OperationItemView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attr, defStyleAttr) {

    /**
     * Data subclasses give value equality, which setState relies on to skip rebinding; canRepeat
     * alone decides whether the repeat button is shown.
     */
    sealed class ItemState(private val repeatable: Boolean) {

        abstract val canRepeat: Boolean

        data class Default(override val canRepeat: Boolean, val item: OperationItem.DefaultOperation) : ItemState(canRepeat)

        data class Card(override val canRepeat: Boolean, val item: OperationItem.CardOperation) : ItemState(canRepeat)
    }

    /**
     * The two-argument inflate adds the layout's views as children of this view, so no separate
     * root view is added here.
     */
    private val binding = OperationItemBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Null until the first setState; both click listeners return early while it is null.
     */
    private var state: ItemState? = null
    /**
     * Both callbacks are read when a click happens, so assigning them after construction still
     * takes effect.
     */
    var onRepeatClick: (OperationItem) -> Unit = {}
    var onClick: (OperationItem) -> Unit = {}

    /**
     * Returns the raw string unchanged when it is not a decimal number, so such values get no
     * currency symbol. Example: value "12.5" in USD under an English US locale gives "$12.50", and
     * "0" gives "$0".
     */
    private fun formatAmount(amount: StringAmount): String {
        // The enum name must be an ISO 4217 code, otherwise Currency.getInstance throws
        // IllegalArgumentException.
        val currency = Currency.getInstance(amount.currency.name)
        val format = resources
            .resolveLocale()
            ?.let { NumberFormat.getCurrencyInstance(it) }
            ?: NumberFormat.getCurrencyInstance()
        format.currency = currency
        val value = try {
            BigDecimal(amount.value)
        } catch (exception: NumberFormatException) {
            return amount.value
        }
        // Zero is shown without fraction digits
        val newValue = when (BigDecimal.ZERO.compareTo(value)) {
            0 -> 0
            else -> currency.defaultFractionDigits
        }
        format.setFractionDigits(newValue)
        return format.format(value)
    }

    /**
     * API 24 and above expose a locale list, of which the first entry is taken; a null result
     * falls back to the default locale's currency format.
     */
    private fun Resources.resolveLocale(): Locale? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.locales[0]
        } else {
            @Suppress("DEPRECATION")
            configuration.locale
        }

    /**
     * Setting both bounds pins the fraction digits exactly, padding or rounding to that count.
     */
    private fun NumberFormat.setFractionDigits(newValue: Int) {
        minimumFractionDigits = newValue
        maximumFractionDigits = newValue
    }

    /**
     * The color resource is resolved against the view's own context and theme.
     */
    private fun setTextColorRes(textView: TextView, colorRes: Int) {
        textView.setTextColor(ContextCompat.getColor(textView.context, colorRes))
    }

    init {
        isClickable = true
        val value = TypedValue()
        // Resolving selectableItemBackground from the theme gives the row the theme's press
        // feedback as its background.
        context.theme.resolveAttribute(AttrRes.selectableItemBackground, value, true)
        setBackgroundResource(value.resourceId)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // 20 dp converted to pixels and truncated; at density 2.0 this is 40 px on every side.
        val paddingSides = (resources.displayMetrics.density * 20).toInt()
        setPadding(paddingSides, paddingSides, paddingSides, paddingSides)
        setOnClickListener {
            val current = state ?: return@setOnClickListener
            val callbacks = onClick
            when (current) {
                is ItemState.Card -> callbacks(current.item)
                is ItemState.Default -> callbacks(current.item)
            }
        }
        binding.repeat.setOnClickListener {
            val current = state ?: return@setOnClickListener
            val callbacks = onRepeatClick
            when (current) {
                is ItemState.Card -> callbacks(current.item)
                is ItemState.Default -> callbacks(current.item)
            }
        }
    }

    /**
     * Views are reused, so each bind path resets fields another path may have set; the repeat
     * visibility and stored state are updated only after binding succeeds.
     */
    fun setState(state: ItemState) {
        if (this.state == state) {
            return
        }
        when (state) {
            is ItemState.Card -> bindCard(state.item)
            is ItemState.Default -> bindDefault(state.item)
        }
        binding.repeat.isVisible = state.canRepeat
        this.state = state
    }

    private fun bindCard(item: OperationItem.CardOperation) {
        binding.operationTitle.text = item.name
        binding.operationType.text = item.typeText
        bindCardStatus(binding, item)
        // A default state bound earlier may have shown the comment and refund line, so card
        // binding hides both.
        binding.comment.isGone = true
        binding.refundStatus.isGone = true
        bindIcon(binding, item.icon)
        bindStatus(binding, item.status)
    }

    private fun bindDefault(item: OperationItem.DefaultOperation) {
        binding.operationTitle.text = item.name
        binding.operationType.text = item.typeText
        bindAmount(binding, item)
        bindFee(binding, item)
        bindNote(binding, item)
        bindIcon(binding, item.icon)
        bindStatus(binding, item.status)
        bindRefund(binding, item.refundStatus)
    }

    /**
     * Each branch resets the letter text and image tint, because the previous avatar type may have
     * set them.
     */
    private fun bindIcon(binding: OperationItemBinding, icon: Avatar) {
        bindIconBackground(binding, icon)

        // Clearing first cancels a pending download from an earlier Downloadable avatar, so it
        // cannot overwrite the new image when it finishes.
        Glide.with(binding.image).clear(binding.image)
        when (icon) {
            is Avatar.Internal -> {
                binding.capitalLetter.text = null
                binding.image.setImageResource(icon.resId)
                binding.image.imageTintList = ColorStateList.valueOf(context.getColor(icon.tint))
            }
            is Avatar.ByProvider -> {
                binding.capitalLetter.text = null
                binding.image.imageTintList = null
                binding.image.setImageResource(icon.resId)
            }
            is Avatar.CapitalLetter -> {
                binding.capitalLetter.text = icon.letter.toString()
                binding.capitalLetter.setTextColor(ColorStateList.valueOf(context.getColor(icon.tint)))
                // Resource id 0 clears the image so only the letter shows.
                binding.image.setImageResource(0)
                binding.image.imageTintList = null
            }
            is Avatar.CategoryIcon -> {
                binding.capitalLetter.text = null
                binding.image.setImageResource(icon.resId)
                binding.image.imageTintList = ColorStateList.valueOf(context.getColor(ColorRes.ui_white))
            }
            is Avatar.Downloadable -> {
                binding.capitalLetter.text = null
                // Null placeholder and error drawables leave the image empty while loading and
                // after a failed load.
                binding.image
                    .let { Glide.with(it).load(icon.url) }
                    .let { it.placeholder(null) }
                    .let { it.error(null as Drawable?) }
                    .let { it.into(binding.image) }
                binding.image.imageTintList = null
            }
            is Avatar.Initials -> {
                binding.capitalLetter.text = icon.initials
                binding.capitalLetter.setTextColor(ContextCompat.getColor(binding.capitalLetter.context, ColorRes.ui_white))
                binding.image.setImageResource(0)
                binding.image.imageTintList = null
            }
        }
    }

    private fun bindIconBackground(binding: OperationItemBinding, icon: Avatar) {
        when (val background = icon.background) {
            is Avatar.Background.Color2 -> {
                binding.imageBackground.backgroundTintList = ColorStateList.valueOf(context.getColor(background.resId))
            }
            is Avatar.Background.Drawable2 -> {
                binding.imageBackground.backgroundTintList = null
                binding.imageBackground.setBackgroundResource(background.resId)
            }
        }
    }

    private fun bindCardStatus(
        binding: OperationItemBinding,
        item: OperationItem.CardOperation
    ) {
        // Card rows show a single amount line.
        binding.toAmount.isGone = true
        // The amount is not locale formatted. Example: IN with sign "$" and value "10" gives
        // "+$10"; OUT uses an en dash instead of a hyphen.
        binding.fromAmount.text = "${
            when (item.direction) {
                Direction.IN -> "+"
                Direction.OUT -> "–"
            }
        }${item.amount.currency.sign}${item.amount.value}"

        setTextColorRes(
            binding.fromAmount,
            when (item.status) {
                // Every non-failed status shares the direction-based color: green for incoming,
                // dark for outgoing.
                OperationStatus.AUTHORIZED,
                OperationStatus.IN_PROCESS,
                OperationStatus.SUCCEED -> {
                    when (item.direction) {
                        Direction.IN -> ColorRes.ui_success_dark
                        Direction.OUT -> ColorRes.ui_black_pearl
                    }
                }
                OperationStatus.FAILED -> ColorRes.ui_error_dark
            }
        )
    }

    private fun bindNote(
        binding: OperationItemBinding,
        item: OperationItem.DefaultOperation
    ) {
        binding.comment.text = item.comment
        binding.comment.isGone = item.comment == null
    }

    private fun bindAmount(
        binding: OperationItemBinding,
        item: OperationItem.DefaultOperation
    ) {
        // Example: an EXCHANGE shows fromAmount with "+", since its direction is not OUT; a C2C_IN
        // shows fromAmount with "–" whatever its direction; a plain IN shows toAmount with "+" in
        // green.
        val operationDirection = item.direction
        // Outgoing, exchange and incoming card-to-card operations show the source amount
        val isOut = operationDirection == OperationDirection.OUT ||
                operationDirection == OperationDirection.EXCHANGE ||
                item.type == TransactionType.C2C_IN
        val sign = if (operationDirection != OperationDirection.OUT && item.type != TransactionType.C2C_IN) "+" else "–"
        binding.fromAmount.text = "$sign${formatAmount(if (isOut) item.fromAmount else item.toAmount)}"
        setTextColorRes(
            binding.fromAmount,
            when {
                // The order of the cases matters: a failed status wins over every other color, and
                // a succeeded exchange is green even though isOut is true.
                item.status == OperationStatus.FAILED -> ColorRes.ui_error_dark
                operationDirection == OperationDirection.EXCHANGE && item.status == OperationStatus.SUCCEED -> ColorRes.ui_success_dark
                isOut -> ColorRes.ui_black_pearl
                else -> ColorRes.ui_success_dark
            }
        )
    }

    private fun bindFee(
        binding: OperationItemBinding,
        item: OperationItem.DefaultOperation
    ) {
        val operationDirection = item.direction
        // The second amount line appears only for exchanges and card-to-card transfers; its text
        // and color are still set when it is hidden.
        binding.toAmount.isVisible =
            operationDirection == OperationDirection.EXCHANGE ||
                    item.type == TransactionType.C2C_OUT ||
                    item.type == TransactionType.C2C_IN
        binding.toAmount.text = buildString {
            // An exchange lists toAmount under a "–" here, while bindAmount shows fromAmount with
            // "+".
            if (operationDirection == OperationDirection.EXCHANGE) {
                append("–")
            }
            append(formatAmount(item.toAmount))
        }
        setTextColorRes(
            binding.toAmount,
            when (item.status) {
                OperationStatus.FAILED -> ColorRes.ui_error_dark
                else -> ColorRes.ui_black_coral
            }
        )
    }

    private fun bindStatus(
        binding: OperationItemBinding,
        status: OperationStatus
    ) {
        // Succeeded operations hide the badge entirely, so their tint never shows.
        binding.statusBackground.backgroundTintList = ColorStateList.valueOf(
            context.getColor(
                when (status) {
                    OperationStatus.AUTHORIZED -> ColorRes.ui_yellow
                    OperationStatus.FAILED -> ColorRes.ui_error_dark
                    OperationStatus.IN_PROCESS -> ColorRes.ui_gray_pearl_sand
                    OperationStatus.SUCCEED -> ColorRes.ui_success_dark
                }
            )
        )
        binding.statusBackground.isVisible = status != OperationStatus.SUCCEED
        binding.status.setImageResource(
            when (status) {
                OperationStatus.AUTHORIZED -> DrawableIds.ic_pause
                OperationStatus.FAILED -> DrawableIds.ic_cancel
                OperationStatus.IN_PROCESS -> DrawableIds.ic_update
                // Id 0 clears the badge icon for succeeded operations.
                OperationStatus.SUCCEED -> 0
            }
        )
    }

    private fun bindRefund(binding: OperationItemBinding, refundStatus: OperationStatus?) {
        // When refundStatus is null the line is hidden, but its text still falls to the
        // in-progress string.
        binding.refundStatus.isVisible = refundStatus != null
        setTextColorRes(binding.refundStatus, ColorRes.ui_error_dark)
        // Only SUCCEED maps to the paid text; every other non-null status reads as in progress.
        binding.refundStatus.text = resources.getString(
            when (refundStatus) {
                OperationStatus.SUCCEED -> StringResources.operation_details_history_status_value_refund_paid
                else -> StringResources.operation_details_history_status_value_refund_in_progress
            }
        )
    }

    private companion object
}
