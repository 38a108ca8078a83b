/*
 * Shows one advantage row inside a ConstraintLayout: a title, a value text and optional start and
 * end icons, all driven by a sealed State. setState hands each state to a bind method. Each bind
 * method first restores the visibilities, value gravity, max lines and constraints captured at
 * construction, then applies its own changes, so no layout leaks from one state to the next. The
 * last state is kept so that a locale change can rebuild the rate text with a new number format,
 * and so that applySelection can treat promo fees differently. StateParcelable mirrors the same
 * data so it can be written to and read from a Parcel.
 */
package com.zallavo.ui.widget

import android.content.Context
import android.content.res.ColorStateList
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import com.zallavo.presentation.CurrencyRateParcelable
import com.zallavo.presentation.StringAmountParcelable
import app.ui.binding.AdvantageBinding
import app.payments3.StringAmount
import app.payment5.CurrencyRate
import app.payment5.Fee as Fee2
import app.payment5.EvriFenLocalizations
import app.payment5.isPromo
import com.zallavo.wallet.R.color as ColorRes
import app.resources7.DrawableIds
import app.resources7.StringResources
import app.resources7.ViewIds
import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

class AdvantageView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attr, defStyleAttr) {

    /**
     * Passing this as parent attaches the inflated views straight into this ConstraintLayout,
     * which is why the constraint sets below can clone and apply to this view.
     */
    private val binding = AdvantageBinding.inflate(LayoutInflater.from(context), this)

    // value layout captured right after inflation, restored before each state is bound
    private val defaultValueGravity = binding.value.gravity
    private val defaultValueMaxLines = binding.value.maxLines

    // constraints captured right after inflation, restored before each state is bound
    private val constraintSet = ConstraintSet().apply { clone(this@AdvantageView) }
    /**
     * Stays null until the first setState, so a locale change or applySelection before then finds
     * no state to act on.
     */
    private var lastState: State? = null

    /**
     * Number-only currency format: the symbol is blanked and up to four fraction digits are kept.
     * When currentLocale yields null, the default locale's currency format is used.
     */
    private var currencyFormat = (resources.currentLocale
        ?.let { NumberFormat.getCurrencyInstance(it) }
        ?: NumberFormat.getCurrencyInstance())
        .configureFormat()

    var currentLocale: Locale = resources.currentLocale ?: Locale.getDefault()
        set(value) {
            field = value
            // The format is rebuilt before the state is replayed, so bindRate formats the rate
            // with the new locale.
            currencyFormat = NumberFormat.getCurrencyInstance(value).configureFormat()
            // Replaying re-runs the whole bind, which also resets the title colour, value layout
            // and constraints for that state.
            lastState?.let(::setState)
        }

    fun setState(state: State) {
        when (state) {
            State.ResetState -> hideAllViews()
            is State.Enrollment -> bindEnrollment(state)
            is State.Fee -> bindFee(state)
            is State.Rate -> bindRate(state)
        }
        // Stored after binding, ResetState included, so a later locale change replays the loading
        // placeholders.
        lastState = state
    }

    /**
     * Colours the title and tints the icon. The last call wins, so applySelection after an
     * Enrollment bind overrides the colour that bindEnrollment set.
     */
    fun applySelection(selected: Boolean) {
        val textColor = if (selected) ContextCompat.getColor(context, ColorRes.ui_primary)
        else ContextCompat.getColor(context, ColorRes.ui_black_coral)

        binding.title.setTextColor(textColor)

        // A promo fee keeps its drawable's own colours because the tint is cleared; any other last
        // state, null included, gets tinted.
        val isPromoFee = (lastState as? State.Fee)?.type == Fee2.FeeType.PROMO
        if (isPromoFee) binding.icon.imageTintList = null
        else ImageViewCompat.setImageTintList(binding.icon, ColorStateList.valueOf(textColor))
    }

    // shows the loading placeholders in place of the content views
    private fun hideAllViews() {
        // Constraints and value layout are left as they are here; the next bind method restores
        // them.
        binding.run {
            loadingTitle.visibility = VISIBLE
            loadingValue.visibility = VISIBLE
            icon.visibility = GONE
            title.visibility = GONE
            value.visibility = GONE
            group.visibility = GONE
            endIcon.visibility = GONE
        }
    }

    private fun bindFee(state: State.Fee) {
        binding.showDefaultViews() // restore defaults
        applyConstraintSet() // restore initial constraints

        binding.icon.apply {
            // Only promo fees show the stars icon.
            visibility = if (state.type == Fee2.FeeType.PROMO) VISIBLE else GONE
            setImageResource(DrawableIds.ic_stars)
        }
        binding.group.visibility = GONE
        binding.title.text = state.localizedTitle
        binding.value.text = when (state.type) {
            Fee2.FeeType.COMMON -> resources.getString(
                StringResources.ui_fee,
                state.value.value,
                state.value.currency.name
            )

            Fee2.FeeType.PROMO -> {
                // compareTo ignores scale, so a promo amount of 0 or 0.00 both show an empty
                // value, where BigDecimal equals would treat 0.00 as different from ZERO.
                if (state.value.value.toBigDecimal().compareTo(BigDecimal.ZERO) != 0) resources.getString(
                    StringResources.ui_fee,
                    state.value.value,
                    state.value.currency.name
                )
                else ""
            }

        }

    }

    private fun bindRate(state: State.Rate) {
        binding.showDefaultViews() // restore defaults
        applyConstraintSet() // restore initial constraints

        binding.icon.apply {
            // The trending icon shows only for COMMON rates, the opposite of fees, where only the
            // promo type shows its icon.
            visibility = if (state.value.type == CurrencyRate.RateType.COMMON) VISIBLE else GONE
            setImageResource(DrawableIds.ic_trending)
        }
        // The extra group appears only for promo rates, and those titles get one more line (3
        // instead of 2).
        binding.group.visibility = if (state.value.isPromo) VISIBLE else GONE
        binding.title.text = state.localizedTitle
        binding.title.maxLines = if (state.value.isPromo) 3 else 2
        // Builds the text from the source currency name, the rate formatted by currencyFormat, and
        // the target currency name, e.g. rate 1.234567 formats as 1.2346.
        binding.value.text = resources.getString(
            StringResources.ui_currency_rate,
            state.value.from.name,
            currencyFormat.format(state.value.rate.toBigDecimal()),
            state.value.to.name
        )

        if (state.value.isPromo) {
            // Runs after applyConstraintSet, so the promo layout is built on top of the restored
            // defaults and not on a previous promo layout.
            applyRateConstraints()
        }
    }

    /**
     * Resets every view a bind method may change except group, which each bind method sets itself.
     */
    private fun AdvantageBinding.showDefaultViews() {
        loadingTitle.visibility = GONE
        loadingValue.visibility = GONE
        icon.visibility = VISIBLE
        title.visibility = VISIBLE
        value.visibility = VISIBLE
        endIcon.visibility = GONE
        value.gravity = defaultValueGravity
        value.maxLines = defaultValueMaxLines
    }

    private fun bindEnrollment(state: State.Enrollment) {
        binding.showDefaultViews() // restore defaults
        applyConstraintSet() // restore initial constraints

        binding.icon.visibility = GONE
        binding.group.visibility = GONE
        binding.title.text = state.localizedTitle
        binding.value.text = state.value
        binding.value.maxLines = 2
        // The fixed colour here is replaced if applySelection is called afterwards.
        binding.title.setTextColor(ContextCompat.getColor(context, ColorRes.ui_black_pearl))
        binding.endIcon.visibility = if (state.isEndIconVisible) VISIBLE else GONE
        if (state.isEndIconVisible) {
            binding.endIcon.setColorFilter(ContextCompat.getColor(context, ColorRes.ui_ripple_bg))
            binding.endIcon.setImageResource(DrawableIds.ic_information_gray)
            // A fresh set is cloned from the default-restored layout. It places the value right
            // after the title, lets the title wrap its text and lets the value fill the remaining
            // width.
            ConstraintSet()
                .apply {
                    clone(this@AdvantageView)

                    connect(ViewIds.vAdvantageValue, ConstraintSet.START, ViewIds.vAdvantageTitle, ConstraintSet.END)
                    constrainWidth(ViewIds.vAdvantageTitle, ConstraintSet.WRAP_CONTENT)
                    constrainWidth(ViewIds.vAdvantageValue, ConstraintSet.MATCH_CONSTRAINT)
                }.applyTo(this@AdvantageView)

            // END gravity right-aligns the value text within that remaining width.
            // showDefaultViews resets it on the next bind.
            binding.value.gravity = Gravity.END
        }
    }

    private fun applyConstraintSet() {
        // Reapplies the snapshot taken at construction and undoes the changes made by the
        // enrollment and promo-rate layouts.
        constraintSet.applyTo(this@AdvantageView)
    }


    /**
     * Stacks the title above the value: the title ends at the end-icon barrier, and the value
     * starts after the icon barrier, pinned to the start.
     */
    private fun applyRateConstraints() {
        val constraintSet = ConstraintSet()
        constraintSet.clone(this)

        constraintSet.connect(
            ViewIds.vAdvantageTitle,
            ConstraintSet.BOTTOM,
            ViewIds.vAdvantageValue,
            ConstraintSet.TOP
        )
        constraintSet.connect(
            ViewIds.vAdvantageTitle,
            ConstraintSet.END,
            ViewIds.vEndIconBarrier,
            ConstraintSet.END
        )

        constraintSet.connect(
            ViewIds.vAdvantageValue,
            ConstraintSet.TOP,
            ViewIds.vAdvantageTitle,
            ConstraintSet.BOTTOM
        )
        constraintSet.connect(ViewIds.vAdvantageValue, ConstraintSet.START, ViewIds.vIconBarrier, ConstraintSet.END)

        // 4 dp converted to pixels and truncated, e.g. density 2.75 gives 11 and density 1.5 gives
        // 6.
        val marginPx = (4 * resources.displayMetrics.density).toInt()
        constraintSet.setMargin(ViewIds.vAdvantageValue, ConstraintSet.START, marginPx)
        constraintSet.setMargin(ViewIds.vAdvantageValue, ConstraintSet.END, marginPx)

        // A bias of 0 keeps the value against its start constraint when it is narrower than the
        // space between its constraints.
        constraintSet.setHorizontalBias(ViewIds.vAdvantageValue, 0.0f)

        constraintSet.applyTo(this)
    }

    private fun NumberFormat.configureFormat(): NumberFormat = this.also {
        (it as DecimalFormat).apply {
            maximumFractionDigits = 4
            // With no minimum, whole values print without decimals, e.g. 2 prints as 2 and 0.5 as
            // 0.5.
            minimumFractionDigits = 0
            val symbols = decimalFormatSymbols
            symbols.currencySymbol = ""
            // decimalFormatSymbols returns a copy, so the edited symbols must be set back for the
            // blank symbol to take effect.
            decimalFormatSymbols = symbols
        }
    }

    /**
     * Each subclass writes its fields in the same order its CREATOR reads them back; changing one
     * side without the other corrupts the read.
     */
    sealed class StateParcelable : Parcelable {

        object Loading : StateParcelable() {
            override fun describeContents() = 0
            override fun writeToParcel(dest: Parcel, flags: Int) {
                // Writes one int so the parcel has a payload; createFromParcel reads it back to
                // keep the read position in step.
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<Loading> {
                // Returns the singleton itself, so every read gives the same Loading instance.
                override fun createFromParcel(parcel: Parcel) = Loading.apply { parcel.readInt() }
                override fun newArray(size: Int) = arrayOfNulls<Loading>(size)
            }
        }

        data class Enrollment(
            val value: String,
            val localizedTitle: String,
            val isEndIconVisible: Boolean
        ) : StateParcelable() {

            override fun describeContents() = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(value)
                dest.writeString(localizedTitle)
                // The boolean is stored as 1 or 0; any nonzero int reads back as true.
                dest.writeInt(if (isEndIconVisible) 1 else 0)
            }

            companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<Enrollment> {
                    override fun createFromParcel(parcel: Parcel) = Enrollment(
                        value = parcel.readString()!!,
                        localizedTitle = parcel.readString()!!,
                        isEndIconVisible = parcel.readInt() != 0
                    )

                    override fun newArray(size: Int) = arrayOfNulls<Enrollment>(size)
                }
            }
        }

        data class Fee(
            val value: StringAmountParcelable,
            val localizedTitle: String,
            val type: Fee2.FeeType
        ) : StateParcelable() {

            override fun describeContents() = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                // The amount goes first and is written by StringAmountParcelable, so
                // createFromParcel must read it with that CREATOR before the title.
                value.writeToParcel(dest, flags)
                dest.writeString(localizedTitle)
                // The enum is stored by name; valueOf throws IllegalArgumentException for a name
                // that is not a FeeType constant.
                dest.writeString(type.name)
            }

            companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<Fee> {
                    override fun createFromParcel(parcel: Parcel) = Fee(
                        value = StringAmountParcelable.CREATOR.createFromParcel(parcel),
                        localizedTitle = parcel.readString()!!,
                        type = Fee2.FeeType.valueOf(parcel.readString()!!)
                    )

                    override fun newArray(size: Int) = arrayOfNulls<Fee>(size)
                }
            }
        }

        data class Rate(
            val value: CurrencyRateParcelable,
            val localizedTitle: String
        ) : StateParcelable() {

            override fun describeContents() = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                // The rate comes first, matching the read order in its CREATOR.
                value.writeToParcel(dest, flags)
                dest.writeString(localizedTitle)
            }

            companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<Rate> {
                    override fun createFromParcel(parcel: Parcel) = Rate(
                        value = CurrencyRateParcelable.CREATOR.createFromParcel(parcel),
                        localizedTitle = parcel.readString()!!
                    )

                    override fun newArray(size: Int) = arrayOfNulls<Rate>(size)
                }
            }
        }
    }

    sealed class State {
        object ResetState : State()
        typealias EnrollmentState = Enrollment
        typealias FeeState = Fee
        typealias RateState = Rate
        /**
         * isEndIconVisible defaults to false, so the end icon and the side-by-side layout appear
         * only when asked for.
         */
        data class Enrollment(
            val value: String,
            val localizedTitle: String,
            val isEndIconVisible: Boolean = false,
        ) : State()

        data class Fee(
            val value: StringAmount,
            val localizedTitle: String,
            val type: Fee2.FeeType,
        ) : State()

        data class Rate(
            val value: CurrencyRate,
            val localizedTitle: String,
            val localizedPromoStrings: EvriFenLocalizations? = null
        ) : State()
    }
}
