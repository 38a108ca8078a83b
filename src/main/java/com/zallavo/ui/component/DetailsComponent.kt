/*
 * Shows a money transfer summary as a custom ConstraintLayout: two round flag icons with formatted
 * amounts, a dot-separated line of details, a promo code button and an edit button. Callers push a
 * State through bind, which redraws every part and keeps that State as lastState. When the promo
 * code button reports a new button state, the view hands the caller a copy of lastState with only
 * that field replaced, so nothing reaches onStateChanged before the first bind. Clicks go to
 * replaceable lambdas that do nothing by default, and the two Parcelable classes write and read
 * parcelable forms of State and Detail field by field in a fixed order.
 */
package com.zallavo.ui.component

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.core.graphics.drawable.toBitmap
import androidx.core.text.buildSpannedString
import androidx.core.text.inSpans
import androidx.core.view.isVisible
import app.ui.binding.DetailsBinding
import com.zallavo.presentation.StringAmountParcelable
import com.zallavo.presentation.TransferCountryParcelable
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.currentLocale
import app.payments3.Currency2 as Currency
import app.payments3.StringAmount
import app.payments3.TransferCountry
import com.zallavo.wallet.R
import java.text.DecimalFormat
import java.text.NumberFormat

class DetailsComponent @JvmOverloads constructor(
        context: Context,
        attr: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attr, defStyleAttr) {

    /**
     * Everything bind needs to draw the view; it is a data class so onPromoCodeChanged can copy
     * it. hasPromoCode picks the button styling, isPromoCodeError only matters when hasPromoCode
     * is true, and showPromoCode and isEditVisible only toggle visibility.
     */
    data class State(
            val amountFrom: StringAmount,
            val countryFrom: TransferCountry,
            val amountTo: StringAmount,
            val countryTo: TransferCountry,
            val details: List<Detail>,
            val promoCode: Button.ButtonState,
            val hasPromoCode: Boolean,
            val isPromoCodeError: Boolean = false,
            val showPromoCode: Boolean = false,
            val isEditVisible: Boolean = false
    )

    typealias DetailsState = State

    /**
     * One segment of the details line. When newText is set, the segment shows newText followed by
     * the old text struck through. Equality and hash use both fields, so two States with the same
     * detail contents compare equal.
     */
    class Detail(
            val text: CharSequence,
            val newText: CharSequence? = null
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Detail) return false

            if (text != other.text) return false
            if (newText != other.newText) return false

            return true
        }

        override fun hashCode(): Int {
            var result = text.hashCode()
            // The usual 31-multiplier combination; a null newText contributes 0.
            result = 31 * result + (newText?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Detail(text=$text, newText=$newText)"
        }
    }

    /**
     * The layout is inflated with this view as its parent, so its children become the content of
     * this ConstraintLayout.
     */
    private val binding: DetailsBinding = DetailsBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Uses the currency format of resources.currentLocale and falls back to the default locale's
     * currency format when that is null. The cast assumes the result is a DecimalFormat.
     */
    private var numberFormat: NumberFormat = run {
        val format = (resources.currentLocale?.let(NumberFormat::getCurrencyInstance)
                ?: NumberFormat.getCurrencyInstance())

        // The currency is appended separately, so the symbol is dropped from the number
        with(format as DecimalFormat) {
            // With at most two and at least zero fraction digits, "149.00" prints as 149, "1.5" as
            // 1.5 and "1.234" as 1.23.
            maximumFractionDigits = 2
            minimumFractionDigits = 0
            // getDecimalFormatSymbols hands back a copy, so the edited symbols only take effect
            // once they are assigned back to the format.
            decimalFormatSymbols = decimalFormatSymbols.apply {
                currencySymbol = ""
            }
        }

        format
    }

    /**
     * Null until the first bind; promo code changes are dropped while it is null.
     */
    private var lastState: State? = null

    /**
     * The three callbacks default to no-ops, so the view works before any owner sets them.
     */
    var onStateChanged: (State) -> Unit = ::defaultStateChanged
    var onPromoCodeClicked: () -> Unit = ::defaultPromoCodeClick
    var onEditClicked: () -> Unit = ::defaultEditClick

    /**
     * Listeners are wired once; they call through the current lambda values, so reassigning
     * onStateChanged, onPromoCodeClicked or onEditClicked later needs no rewiring.
     */
    init {
        binding.promoCode.onStateChanged = ::onPromoCodeChanged
        binding.promoCode.setOnClickListener(::onPromoCodeClick)
        binding.editSum.setOnClickListener(::onEditClick)

        // Sample data for the layout preview
        if (isInEditMode) {
            val countryPl = TransferCountry(flag = R.drawable.ic_flag_pl)
            val countryRu = TransferCountry(flag = R.drawable.ic_flag_ru)
            bind(State(
                    amountFrom = StringAmount("149.00", Currency.ZlotyCurrency),
                    countryFrom = countryPl,
                    amountTo = StringAmount("150.00", Currency.StandardCurrency.RubleCurrency),
                    countryTo = countryRu,
                    details = listOf(
                            Detail("1 EUR = 0,987172 UAH"),
                            Detail("1,75 EUR", newText = "Комиссия 0 EUR"),
                            Detail("С карты на карту"),
                            Detail("Cardholder *1234")
                    ),
                    promoCode = Button.ButtonState("promocode2022", loading = false),
                    hasPromoCode = true,
                    isPromoCodeError = false,
                    showPromoCode = true,
                    isEditVisible = true
            ))
        }
    }

    /**
     * Wraps the context in the MaterialComponents theme and binds the initial state at once, so
     * lastState is set and promo code changes are forwarded right away.
     */
    constructor(context: Context, initState: State) : this(
            ContextThemeWrapper(context, R.style.Theme_MaterialComponents)
    ) {
        bind(initState)
    }

    /**
     * Replaces all three callbacks with no-ops, so the view stops calling into whatever lambdas
     * were set before.
     */
    fun resetListeners() {
        onStateChanged = ::resetStateChanged
        onPromoCodeClicked = ::resetPromoCodeClick
        onEditClicked = ::resetEditClick
    }

    /**
     * Redraws every part on each call, with no comparison against lastState, and stores the state
     * only after all views are set.
     */
    fun bind(state: State) {
        loadFlagIcon(state.countryFrom, binding.countryFlagFrom)
        loadFlagIcon(state.countryTo, binding.countryFlagTo)
        // The amount string is parsed to BigDecimal so the decimal value stays exact before
        // formatting; "149.00" in zloty becomes 149 and is placed with the currency name into the
        // ui_amount_with_currency string.
        binding.amountFrom.text = resources.getString(
                R.string.ui_amount_with_currency,
                numberFormat.format(state.amountFrom.value.toBigDecimal()),
                state.amountFrom.currency.name
        )
        binding.amountTo.text = resources.getString(
                R.string.ui_amount_with_currency,
                numberFormat.format(state.amountTo.value.toBigDecimal()),
                state.amountTo.currency.name
        )
        binding.text.text = buildDetailsText(state.details)
        binding.promoCode.isVisible = state.showPromoCode
        binding.promoCode.applyState(state.promoCode)
        // With a promo code the button gets the cancel icon, a text colour list chosen by
        // isPromoCodeError and its own icon colour list. Otherwise it passes -1 as the icon and
        // applies the plain ghost colour list through setColorStateList.
        if (state.hasPromoCode) {
            binding.promoCode.setIconDrawable(R.drawable.ic_cancel_input)
            binding.promoCode.setTextColorStateList(ContextCompat.getColorStateList(context,
                    if (!state.isPromoCodeError) R.color.selector_button_ghost_promocode_text else R.color.selector_button_ghost_promocode_error_text
            ))
            binding.promoCode.setIconColorStateList(ContextCompat.getColorStateList(context, R.color.selector_button_ghost_promocode_icon))
        } else {
            binding.promoCode.setIconDrawable(-1)
            binding.promoCode.setColorStateList(ContextCompat.getColorStateList(context, R.color.selector_button_ghost_text))
        }
        binding.editSum.isVisible = state.isEditVisible
        lastState = state
    }

    /**
     * Does not update lastState or call bind, so lastState keeps the old promoCode until the
     * caller binds the copy it received.
     */
    private fun onPromoCodeChanged(promoCode: Button.ButtonState) {
        lastState?.let { onStateChanged(it.copy(promoCode = promoCode)) }
    }

    /**
     * Both handlers ignore the clicked view and call whatever lambda is set at click time.
     */
    private fun onEditClick(view: View) = onEditClicked()
    private fun onPromoCodeClick(view: View) = onPromoCodeClicked()
    private fun defaultEditClick() = Unit
    private fun resetEditClick() = Unit
    private fun defaultPromoCodeClick() = Unit
    private fun defaultStateChanged(state: State) = Unit
    private fun resetPromoCodeClick() = Unit
    private fun resetStateChanged(state: State) = Unit

    /**
     * Parcelable form of State. writeToParcel and CREATOR must read and write the fields in the
     * same order; reordering one side alone shifts every later field. Booleans travel as 1 or 0
     * and are read back as "not 0".
     */
    class StateParcelable(
            val amountFrom: StringAmountParcelable,
            val countryFrom: TransferCountryParcelable,
            val amountTo: StringAmountParcelable,
            val countryTo: TransferCountryParcelable,
            val details: List<DetailParcelable>,
            val promoCode: Button.StateParcelable,
            val hasPromoCode: Boolean,
            val isPromoCodeError: Boolean,
            val showPromoCode: Boolean,
            val isEditVisible: Boolean
    ) : Parcelable {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            amountFrom.writeToParcel(parcel, flags)
            countryFrom.writeToParcel(parcel, flags)
            amountTo.writeToParcel(parcel, flags)
            countryTo.writeToParcel(parcel, flags)
            // The count goes first so the reader knows how many details follow; an empty list
            // writes 0 and nothing else.
            parcel.writeInt(details.size)
            details.forEach { it.writeToParcel(parcel, flags) }
            promoCode.writeToParcel(parcel, flags)
            parcel.writeInt(if (hasPromoCode) 1 else 0)
            parcel.writeInt(if (isPromoCodeError) 1 else 0)
            parcel.writeInt(if (showPromoCode) 1 else 0)
            parcel.writeInt(if (isEditVisible) 1 else 0)
        }

        override fun describeContents() = 0

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is StateParcelable) return false

            if (amountFrom != other.amountFrom) return false
            if (countryFrom != other.countryFrom) return false
            if (amountTo != other.amountTo) return false
            if (countryTo != other.countryTo) return false
            if (details != other.details) return false
            if (promoCode != other.promoCode) return false
            if (hasPromoCode != other.hasPromoCode) return false
            if (isPromoCodeError != other.isPromoCodeError) return false
            if (showPromoCode != other.showPromoCode) return false
            if (isEditVisible != other.isEditVisible) return false

            return true
        }

        override fun hashCode(): Int {
            var result = amountFrom.hashCode()
            result = 31 * result + countryFrom.hashCode()
            result = 31 * result + amountTo.hashCode()
            result = 31 * result + countryTo.hashCode()
            result = 31 * result + details.hashCode()
            result = 31 * result + promoCode.hashCode()
            result = 31 * result + hasPromoCode.hashCode()
            result = 31 * result + isPromoCodeError.hashCode()
            result = 31 * result + showPromoCode.hashCode()
            result = 31 * result + isEditVisible.hashCode()
            return result
        }

        override fun toString(): String {
            return "StateParcelable(amountFrom=$amountFrom, countryFrom=$countryFrom, amountTo=$amountTo, countryTo=$countryTo, details=$details, promoCode=$promoCode, hasPromoCode=$hasPromoCode, isPromoCodeError=$isPromoCodeError, showPromoCode=$showPromoCode, isEditVisible=$isEditVisible)"
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<StateParcelable> {
                override fun createFromParcel(parcel: Parcel): StateParcelable {
                    val amountFrom = StringAmountParcelable.CREATOR.createFromParcel(parcel)
                    val countryFrom = TransferCountryParcelable.CREATOR.createFromParcel(parcel)
                    val amountTo = StringAmountParcelable.CREATOR.createFromParcel(parcel)
                    val countryTo = TransferCountryParcelable.CREATOR.createFromParcel(parcel)
                    val size = parcel.readInt()
                    // The list is sized up front from the count, and repeat reads exactly that
                    // many details before the promo code.
                    val details = ArrayList<DetailParcelable>(size)
                    repeat(size) {
                        details.add(DetailParcelable.CREATOR.createFromParcel(parcel))
                    }
                    val promoCode = Button.StateParcelable.CREATOR.createFromParcel(parcel)
                    // Kotlin evaluates the arguments left to right, so the four readInt calls
                    // return hasPromoCode, isPromoCodeError, showPromoCode and isEditVisible in
                    // the order they were written.
                    return StateParcelable(
                            amountFrom,
                            countryFrom,
                            amountTo,
                            countryTo,
                            details,
                            promoCode,
                            parcel.readInt() != 0,
                            parcel.readInt() != 0,
                            parcel.readInt() != 0,
                            parcel.readInt() != 0
                    )
                }

                override fun newArray(size: Int): Array<StateParcelable?> = kotlin.arrayOfNulls(size)
            }
        }
    }

    /**
     * Parcelable form of Detail. Both texts go through TextUtils so a styled CharSequence is
     * written with its supported spans, and newText may be null.
     */
    class DetailParcelable(
            val text: CharSequence,
            val newText: CharSequence?
    ) : Parcelable {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            TextUtils.writeToParcel(text, parcel, flags)
            TextUtils.writeToParcel(newText, parcel, flags)
        }

        override fun describeContents() = 0

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is DetailParcelable) return false

            if (text != other.text) return false
            if (newText != other.newText) return false

            return true
        }

        override fun hashCode(): Int {
            var result = text.hashCode()
            result = 31 * result + (newText?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "DetailParcelable(text=$text, newText=$newText)"
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<DetailParcelable> {
                // Reads text first and newText second, matching writeToParcel.
                override fun createFromParcel(parcel: Parcel) = DetailParcelable(
                        TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel),
                        TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel)
                )

                override fun newArray(size: Int): Array<DetailParcelable?> = kotlin.arrayOfNulls(size)
            }
        }
    }

    /**
     * Draws the flag at 16 dp; at density 2.625 that is 16 × 2.625 = 42 px. The drawable is
     * rasterised to a bitmap of that size and clipped to a circle by RoundedBitmapDrawable.
     * requireNotNull throws when the flag resource gives no drawable.
     */
    private fun loadFlagIcon(country: TransferCountry, view: AppCompatImageView) {
        val density = resources.displayMetrics.density
        val size = (density * 16f)

        val flagDrawable = requireNotNull(AppCompatResources.getDrawable(context, country.flag)).apply {
            setBounds(0, 0, size.toInt(), size.toInt())
        }
        val flagDrawableRounded = RoundedBitmapDrawableFactory.create(
                resources,
                flagDrawable.toBitmap(size.toInt(), size.toInt())
        ).apply {
            isCircular = true
            setBounds(0, 0, size.toInt(), size.toInt())
        }

        view.setImageDrawable(flagDrawableRounded)
    }

    /**
     * Joins the segments with " · " and adds no separator after the last one. For example,
     * [Detail("A"), Detail("B", newText = "C")] gives "A · C B" with B grey and struck through. An
     * empty list gives an empty string.
     */
    private fun buildDetailsText(details: List<Detail>) = buildSpannedString {
        details.forEachIndexed { index, detail ->
            if (detail.newText == null) {
                append(detail.text)
            } else {
                // The new value goes first, the old one follows greyed out and struck through
                append(detail.newText)
                // The space keeps the new value and the struck-through old value apart.
                append(" ")
                inSpans(
                    ForegroundColorSpan(ContextCompat.getColor(context, R.color.ui_gray_pearl_sand)),
                    StrikethroughSpan()
                ) {
                    append(detail.text)
                }
            }

            if (index != details.lastIndex) {
                append(" · ")
            }
        }
    }
}
