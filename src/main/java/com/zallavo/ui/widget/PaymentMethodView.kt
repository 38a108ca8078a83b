/*
 * Shows one payment option as a clickable card: a title, a main icon with an optional second icon,
 * a fee row, an enrollment row and a pair of from/to amounts. Callers pass a PaymentState to
 * showState, whose exhaustive when sends it to one private bind method per subclass. Each bind
 * writes the same set of child views, so the view can be rebound any number of times. Clicks reach
 * the caller only through the onSelected property. The StateParcelable family, with FeeParcelable
 * and EnrollmentParcelable, holds the same fields in a form that is written to and read from a
 * Parcel field by field in a fixed order.
 */
package com.zallavo.ui.widget

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.ui.binding.PaymentMethodBinding
import com.zallavo.wallet.R.color as ColorRes
import app.resources7.DrawableIds

class PaymentMethodView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attr, defStyleAttr) {

    /**
     * The listener set in init reads this property at click time, so a lambda assigned after
     * construction takes effect on the next click. The default does nothing, so clicks made before
     * a caller assigns it are dropped.
     */
    var onSelected: () -> Unit = {}

    /**
     * Inflates the layout with this view as the parent, so the binding's children sit inside this
     * ConstraintLayout. It must be initialised before iconTint, which reads binding.icon, and
     * Kotlin runs property initialisers in declaration order.
     */
    private val binding = PaymentMethodBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Holds the tint the icon has right after inflation, before any bind has touched it. It may be
     * null if the layout sets no tint, and then restoring it means the icon has no tint.
     */
    private val iconTint = binding.icon.imageTintList

    init {
        // The background, the clickable flag and the focusable flag make the whole card one touch
        // and focus target. The click listener forwards to onSelected rather than running a fixed
        // action.
        setBackgroundResource(DrawableIds.bg_payment_method)
        isClickable = true
        isFocusable = true
        setOnClickListener { onSelected() }

        // Sample content for the layout editor preview
        if (isInEditMode) {
            // Runs only when isInEditMode is true, so at runtime the child views keep their layout
            // defaults until a caller invokes showState. The sample uses CardOrGPay, the only
            // state that makes the secondary icon visible, so the preview includes that icon.
            showState(
                PaymentState.CardOrGPay(
                    title = "Карта и",
                    fee = Fee("Комиссия", "1 EUR", true),
                    enrollment = Enrollment("Зачисление", "до 5 минут", false),
                    from = "300,00 EUR",
                    to = "299,00 EUR"
                )
            )
        }
    }

    /**
     * Returns the amount unchanged for an ordinary fee and puts a fixed symbol and a space in
     * front when isBest is set. For example, Fee("Fee", "1 EUR", true) gives the symbol followed
     * by " 1 EUR", while the same fee with isBest false gives "1 EUR". The title is never part of
     * the result.
     */
    private fun formatFee(fee: Fee): String {
        return if (fee.isBest) {
            "\u2728 ${fee.amount}"
        } else {
            fee.amount
        }
    }

    /**
     * Follows the same rule as formatFee with a different symbol. Enrollment(t, "5 min", false)
     * gives "5 min" untouched, and isBest true adds the symbol and a space in front. Only value is
     * formatted; the caller writes title to a separate view.
     */
    private fun formatEnrollment(enrollment: Enrollment): String {
        return if (enrollment.isBest) {
            "\uD83D\uDE80 ${enrollment.value}"
        } else {
            enrollment.value
        }
    }

    /**
     * This is an exhaustive `when` over a sealed class. Adding a PaymentState subclass stops
     * compilation until a branch is added here. The view is reused, so each bind must set every
     * field it touches, or values from the previous state stay visible; the icon tint, which one
     * bind clears, is restored here first.
     */
    fun showState(state: PaymentState) {
        binding.icon.imageTintList = iconTint
        when (state) {
        is PaymentState.CardOrGPay -> bindCardOrGPay(state)
        is PaymentState.Sepa -> bindSepa(state)
        is PaymentState.Sofort -> bindSofort(state)
        is PaymentState.WBank -> bindWBank(state)
        is PaymentState.Blik -> bindBlik(state)
        is PaymentState.Pix -> bindPix(state)
        is PaymentState.Gcash -> bindGcash(state)
        is PaymentState.MobileMoney -> bindMobileMoney(state)
        is PaymentState.PayMaya -> bindPayMaya(state)
        }
    }

    /**
     * Sets the title, the icons, both label and value rows with their colours, and the two
     * amounts. This is the only bind that makes secondaryIcon visible and gives it an image. Every
     * other bind sets it to GONE, so switching from this state to any other removes the extra
     * icon.
     */
    private fun bindCardOrGPay(state: PaymentState.CardOrGPay) {
        binding.title.text = state.title
        binding.icon.run {
            setImageResource(DrawableIds.ic_tab_card)
        }
        binding.secondaryIcon.run {
            // Sets VISIBLE. This is needed because a previous non-card bind may have left the view
            // GONE.
            isVisible = true

            setImageResource(DrawableIds.ic_gpay_mini)
        }
        binding.fee.text = state.fee.title
        binding.feeValue.run {
            text = formatFee(state.fee)

            // The colour follows the same isBest flag that formatFee uses for its prefix, so in
            // this bind the symbol and the gold colour appear together. ContextCompat.getColor
            // resolves the colour resource through the view's context into a packed ARGB int.
            setTextColor(
                ContextCompat.getColor(
                    context,
                    if (state.fee.isBest) {
                        ColorRes.ui_gold
                    } else {
                        ColorRes.ui_black_pearl
                    }
                )
            )
        }
        binding.enrollment.text = state.enrollment.title
        binding.enrollmentValue.run {
            text = formatEnrollment(state.enrollment)

            // A best enrollment uses dark green rather than the gold used for fees, and both rows
            // fall back to the same default colour. Because the view is reused, each value's
            // colour is set on every bind; otherwise the previous colour would stay.
            setTextColor(
                ContextCompat.getColor(
                    context,
                    if (state.enrollment.isBest) {
                        ColorRes.ui_green_dark
                    } else {
                        ColorRes.ui_black_pearl
                    }
                )
            )
        }
        // The from and to amounts are shown exactly as given, with no parsing or formatting.
        // Currency and decimal style therefore come entirely from the caller, as in the preview's
        // "300,00 EUR".
        binding.from.text = state.from
        binding.to.text = state.to
    }

    /**
     * Writes the fields in the same order as bindCardOrGPay, with a bank icon and the secondary
     * icon hidden. WBank sets the same icon, so on screen those two states differ only by their
     * texts.
     */
    private fun bindSepa(state: PaymentState.Sepa) {
        binding.title.text = state.title
        binding.icon.run {
            setImageResource(DrawableIds.ic_bank)
        }
        // Sets GONE rather than INVISIBLE, so the icon takes no space. This clears whatever
        // bindCardOrGPay may have shown before.
        binding.secondaryIcon.isGone = true
        binding.fee.text = state.fee.title
        binding.feeValue.run {
            text = formatFee(state.fee)

            setTextColor(
                ContextCompat.getColor(
                    context,
                    if (state.fee.isBest) {
                        ColorRes.ui_gold
                    } else {
                        ColorRes.ui_black_pearl
                    }
                )
            )
        }
        binding.enrollment.text = state.enrollment.title
        binding.enrollmentValue.run {
            text = formatEnrollment(state.enrollment)

            setTextColor(
                ContextCompat.getColor(
                    context,
                    if (state.enrollment.isBest) {
                        ColorRes.ui_green_dark
                    } else {
                        ColorRes.ui_black_pearl
                    }
                )
            )
        }
        binding.from.text = state.from
        binding.to.text = state.to
    }

    /**
     * Differs from bindSepa only in the icon resource. The fee and enrollment colours follow the
     * same rules: gold, dark green, or the default.
     */
    private fun bindSofort(state: PaymentState.Sofort) {
        binding.title.text = state.title
        binding.icon.run {
            setImageResource(DrawableIds.ic_sofort)
        }
        binding.secondaryIcon.isGone = true
        binding.fee.text = state.fee.title
        binding.feeValue.run {
            text = formatFee(state.fee)

            setTextColor(
                ContextCompat.getColor(
                    context,
                    if (state.fee.isBest) {
                        ColorRes.ui_gold
                    } else {
                        ColorRes.ui_black_pearl
                    }
                )
            )
        }
        binding.enrollment.text = state.enrollment.title
        binding.enrollmentValue.run {
            text = formatEnrollment(state.enrollment)

            setTextColor(
                ContextCompat.getColor(
                    context,
                    if (state.enrollment.isBest) {
                        ColorRes.ui_green_dark
                    } else {
                        ColorRes.ui_black_pearl
                    }
                )
            )
        }
        binding.from.text = state.from
        binding.to.text = state.to
    }

    /**
     * Has the same effect as bindSepa, apart from the state type it accepts. Both set the bank
     * icon and hide the secondary icon.
     */
    private fun bindWBank(state: PaymentState.WBank) {
        binding.title.text = state.title
        binding.icon.run {
            setImageResource(DrawableIds.ic_bank)
        }
        binding.secondaryIcon.isGone = true
        binding.fee.text = state.fee.title
        binding.feeValue.run {
            text = formatFee(state.fee)

            setTextColor(
                ContextCompat.getColor(
                    context,
                    if (state.fee.isBest) {
                        ColorRes.ui_gold
                    } else {
                        ColorRes.ui_black_pearl
                    }
                )
            )
        }
        binding.enrollment.text = state.enrollment.title
        binding.enrollmentValue.run {
            text = formatEnrollment(state.enrollment)

            setTextColor(
                ContextCompat.getColor(
                    context,
                    if (state.enrollment.isBest) {
                        ColorRes.ui_green_dark
                    } else {
                        ColorRes.ui_black_pearl
                    }
                )
            )
        }
        binding.from.text = state.from
        binding.to.text = state.to
    }

    /**
     * The only bind that changes the icon's tint. All other binds leave the tint as showState set
     * it.
     */
    private fun bindBlik(state: PaymentState.Blik) {
        binding.title.text = state.title
        binding.icon.run {
            setImageResource(DrawableIds.ic_blik)

            // Clearing the tint lets the drawable show its own colours instead of the layout's
            // tint. The change outlasts this call. Bind methods are private and reached only
            // through showState, so the saved tint is put back before the next bind runs.
            setImageTintList(null)
        }
        binding.secondaryIcon.isGone = true
        binding.fee.text = state.fee.title
        binding.feeValue.run {
            text = formatFee(state.fee)

            setTextColor(
                ContextCompat.getColor(
                    context,
                    if (state.fee.isBest) {
                        ColorRes.ui_gold
                    } else {
                        ColorRes.ui_black_pearl
                    }
                )
            )
        }
        binding.enrollment.text = state.enrollment.title
        binding.enrollmentValue.run {
            text = formatEnrollment(state.enrollment)

            setTextColor(
                ContextCompat.getColor(
                    context,
                    if (state.enrollment.isBest) {
                        ColorRes.ui_green_dark
                    } else {
                        ColorRes.ui_black_pearl
                    }
                )
            )
        }
        binding.from.text = state.from
        binding.to.text = state.to
    }

    /**
     * Sets its own icon and hides the secondary icon, then follows bindSepa's pattern field by
     * field. A change to how rows are coloured has to be repeated in every bind method.
     */
    private fun bindPix(state: PaymentState.Pix) {
        binding.title.text = state.title
        binding.icon.run {
            setImageResource(DrawableIds.ic_pix)
        }
        binding.secondaryIcon.isGone = true
        binding.fee.text = state.fee.title
        binding.feeValue.run {
            text = formatFee(state.fee)

            setTextColor(
                ContextCompat.getColor(
                    context,
                    if (state.fee.isBest) {
                        ColorRes.ui_gold
                    } else {
                        ColorRes.ui_black_pearl
                    }
                )
            )
        }
        binding.enrollment.text = state.enrollment.title
        binding.enrollmentValue.run {
            text = formatEnrollment(state.enrollment)

            setTextColor(
                ContextCompat.getColor(
                    context,
                    if (state.enrollment.isBest) {
                        ColorRes.ui_green_dark
                    } else {
                        ColorRes.ui_black_pearl
                    }
                )
            )
        }
        binding.from.text = state.from
        binding.to.text = state.to
    }

    /**
     * Differs from the other single-icon binds only in the icon resource. Its title, fee,
     * enrollment and amount handling match bindSepa.
     */
    private fun bindGcash(state: PaymentState.Gcash) {
        binding.title.text = state.title
        binding.icon.run {
            setImageResource(DrawableIds.ic_gcash)
        }
        binding.secondaryIcon.isGone = true
        binding.fee.text = state.fee.title
        binding.feeValue.run {
            text = formatFee(state.fee)

            setTextColor(
                ContextCompat.getColor(
                    context,
                    if (state.fee.isBest) {
                        ColorRes.ui_gold
                    } else {
                        ColorRes.ui_black_pearl
                    }
                )
            )
        }
        binding.enrollment.text = state.enrollment.title
        binding.enrollmentValue.run {
            text = formatEnrollment(state.enrollment)

            setTextColor(
                ContextCompat.getColor(
                    context,
                    if (state.enrollment.isBest) {
                        ColorRes.ui_green_dark
                    } else {
                        ColorRes.ui_black_pearl
                    }
                )
            )
        }
        binding.from.text = state.from
        binding.to.text = state.to
    }

    /**
     * Uses its own icon with the secondary icon hidden. The layout tint stays in effect, because
     * only bindBlik clears it.
     */
    private fun bindMobileMoney(state: PaymentState.MobileMoney) {
        binding.title.text = state.title
        binding.icon.run {
            setImageResource(DrawableIds.ic_mobile_money)
        }
        binding.secondaryIcon.isGone = true
        binding.fee.text = state.fee.title
        binding.feeValue.run {
            text = formatFee(state.fee)

            setTextColor(
                ContextCompat.getColor(
                    context,
                    if (state.fee.isBest) {
                        ColorRes.ui_gold
                    } else {
                        ColorRes.ui_black_pearl
                    }
                )
            )
        }
        binding.enrollment.text = state.enrollment.title
        binding.enrollmentValue.run {
            text = formatEnrollment(state.enrollment)

            setTextColor(
                ContextCompat.getColor(
                    context,
                    if (state.enrollment.isBest) {
                        ColorRes.ui_green_dark
                    } else {
                        ColorRes.ui_black_pearl
                    }
                )
            )
        }
        binding.from.text = state.from
        binding.to.text = state.to
    }

    /**
     * Sets its own icon and hides the secondary icon. Like every other bind, it writes all the
     * fields so that nothing is left over from the previous state.
     */
    private fun bindPayMaya(state: PaymentState.PayMaya) {
        binding.title.text = state.title
        binding.icon.run {
            setImageResource(DrawableIds.ic_paymaya)
        }
        binding.secondaryIcon.isGone = true
        binding.fee.text = state.fee.title
        binding.feeValue.run {
            text = formatFee(state.fee)

            setTextColor(
                ContextCompat.getColor(
                    context,
                    if (state.fee.isBest) {
                        ColorRes.ui_gold
                    } else {
                        ColorRes.ui_black_pearl
                    }
                )
            )
        }
        binding.enrollment.text = state.enrollment.title
        binding.enrollmentValue.run {
            text = formatEnrollment(state.enrollment)

            setTextColor(
                ContextCompat.getColor(
                    context,
                    if (state.enrollment.isBest) {
                        ColorRes.ui_green_dark
                    } else {
                        ColorRes.ui_black_pearl
                    }
                )
            )
        }
        binding.from.text = state.from
        binding.to.text = state.to
    }

    /**
     * Input for the fee row: title goes to the label view, amount goes through formatFee to the
     * value view, and isBest selects both the prefix and the colour. isBest defaults to false, so
     * callers can leave it out for an ordinary fee.
     */
    data class Fee(val title: String, val amount: String, val isBest: Boolean = false)

    /**
     * Input for the enrollment row. value goes through formatEnrollment, and isBest selects the
     * prefix and the dark green colour; when omitted it is false.
     */
    data class Enrollment(val title: String, val value: String, val isBest: Boolean = false)

    /**
     * Each subclass passes a fixed id string to the base constructor; nothing in this view reads
     * it. The base declares fee, enrollment, from and to, but not title, so code holding only a
     * PaymentState cannot read the title without a type check. Because the class is sealed, every
     * subclass is known here, which lets showState's when compile without an else.
     */
    sealed class PaymentState(val id: String) {
        /**
         * As a data class, equals and hashCode use only its five constructor properties. The id
         * lives in the base class and is left out of them, though it is fixed per subclass, and
         * instances of different subclasses are never equal.
         */
        data class Sofort(
            val title: String,
            override val fee: Fee,
            override val enrollment: Enrollment,
            override val from: String,
            override val to: String,
        ) : PaymentState("SOFORT")
        data class Blik(
            val title: String,
            override val fee: Fee,
            override val enrollment: Enrollment,
            override val from: String,
            override val to: String,
        ) : PaymentState("BLIK")
        data class CardOrGPay(
            val title: String,
            override val fee: Fee,
            override val enrollment: Enrollment,
            override val from: String,
            override val to: String,
        ) : PaymentState("CARD")
        data class WBank(
            val title: String,
            override val fee: Fee,
            override val enrollment: Enrollment,
            override val from: String,
            override val to: String,
        ) : PaymentState("WBANK")

        /**
         * Same shape as the other subclasses. Its id, "SEPA", is the value passed to the base
         * constructor.
         */
        data class Sepa(
            val title: String,
            override val fee: Fee,
            override val enrollment: Enrollment,
            override val from: String,
            override val to: String,
        ) : PaymentState("SEPA")
        data class Pix(
            val title: String,
            override val fee: Fee,
            override val enrollment: Enrollment,
            override val from: String,
            override val to: String,
        ) : PaymentState("PIX")
        data class Gcash(
            val title: String,
            override val fee: Fee,
            override val enrollment: Enrollment,
            override val from: String,
            override val to: String,
        ) : PaymentState("GCASH")
        data class MobileMoney(
            val title: String,
            override val fee: Fee,
            override val enrollment: Enrollment,
            override val from: String,
            override val to: String,
        ) : PaymentState("MOBILE")
        data class PayMaya(
            val title: String,
            override val fee: Fee,
            override val enrollment: Enrollment,
            override val from: String,
            override val to: String,
        ) : PaymentState("PAYMAYA")
        /**
         * Each subclass meets these abstract properties through override val constructor
         * parameters. Declaring them after the nested classes is allowed in Kotlin.
         */
        abstract val fee: Fee
        abstract val enrollment: Enrollment
        abstract val from: String
        abstract val to: String
    }

    /**
     * Parcelable counterpart of PaymentState, with subclasses of the same names that use
     * FeeParcelable and EnrollmentParcelable in place of Fee and Enrollment. It carries no id, and
     * no subclass writes a marker of its own type. Whoever reads a parcel must already know which
     * subclass's CREATOR to call.
     */
    sealed class StateParcelable : Parcelable {

        data class Sofort(
            val title: String,
            val fee: FeeParcelable,
            val enrollment: EnrollmentParcelable,
            val from: String,
            val to: String,
        ) : StateParcelable() {

            /**
             * Returns 0 because the parcel holds no file descriptors, only strings and ints.
             */
            override fun describeContents(): Int = 0

            /**
             * Writes eight values in a fixed order: title, then fee's three values inline, then
             * enrollment's three, then from and to. createFromParcel reads in exactly this order.
             * If from were written before the fee, the reader would take it as the fee's title,
             * and every later value would shift by one.
             */
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(title)
                // Calls writeToParcel directly rather than Parcel.writeParcelable, so no class
                // name is written. That is why the reader can call
                // FeeParcelable.CREATOR.createFromParcel without reading a type first.
                fee.writeToParcel(dest, flags)
                enrollment.writeToParcel(dest, flags)
                dest.writeString(from)
                dest.writeString(to)
            }

            /**
             * A companion object named CREATOR becomes a static field of that name on the JVM.
             * Android looks up that field to recreate the object from a parcel.
             */
            companion object CREATOR : Parcelable.Creator<Sofort> {

                /**
                 * readString returns a nullable String. orEmpty maps null to "", so the non-null
                 * constructor parameters title, from and to can accept the result.
                 */
                override fun createFromParcel(parcel: Parcel): Sofort = Sofort(
                    parcel.readString().orEmpty(),
                    FeeParcelable.CREATOR.createFromParcel(parcel),
                    EnrollmentParcelable.CREATOR.createFromParcel(parcel),
                    parcel.readString().orEmpty(),
                    parcel.readString().orEmpty()
                )

                /**
                 * Parcelable.Creator requires this method to build typed arrays; every entry
                 * starts as null.
                 */
                override fun newArray(size: Int): Array<Sofort?> = arrayOfNulls(size)
            }
        }
        /**
         * Uses the same eight-value parcel layout as Sofort. Its writer and reader must stay in
         * step with each other, not with other subclasses.
         */
        data class Blik(
            val title: String,
            val fee: FeeParcelable,
            val enrollment: EnrollmentParcelable,
            val from: String,
            val to: String,
        ) : StateParcelable() {

            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(title)
                fee.writeToParcel(dest, flags)
                enrollment.writeToParcel(dest, flags)
                dest.writeString(from)
                dest.writeString(to)
            }

            companion object CREATOR : Parcelable.Creator<Blik> {

                /**
                 * The constructor arguments are read in the order title, fee, enrollment, from,
                 * to, which matches writeToParcel above.
                 */
                override fun createFromParcel(parcel: Parcel): Blik = Blik(
                    parcel.readString().orEmpty(),
                    FeeParcelable.CREATOR.createFromParcel(parcel),
                    EnrollmentParcelable.CREATOR.createFromParcel(parcel),
                    parcel.readString().orEmpty(),
                    parcel.readString().orEmpty()
                )

                override fun newArray(size: Int): Array<Blik?> = arrayOfNulls(size)
            }
        }
        /**
         * Carries no flag for the secondary icon. Which icons appear is decided only by which
         * PaymentState subclass is bound.
         */
        data class CardOrGPay(
            val title: String,
            val fee: FeeParcelable,
            val enrollment: EnrollmentParcelable,
            val from: String,
            val to: String,
        ) : StateParcelable() {

            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(title)
                fee.writeToParcel(dest, flags)
                enrollment.writeToParcel(dest, flags)
                dest.writeString(from)
                dest.writeString(to)
            }

            companion object CREATOR : Parcelable.Creator<CardOrGPay> {

                /**
                 * Reads the title string, three fee values, three enrollment values, then the from
                 * and to strings. A parcel written by any other type would be misread without an
                 * error.
                 */
                override fun createFromParcel(parcel: Parcel): CardOrGPay = CardOrGPay(
                    parcel.readString().orEmpty(),
                    FeeParcelable.CREATOR.createFromParcel(parcel),
                    EnrollmentParcelable.CREATOR.createFromParcel(parcel),
                    parcel.readString().orEmpty(),
                    parcel.readString().orEmpty()
                )

                override fun newArray(size: Int): Array<CardOrGPay?> = arrayOfNulls(size)
            }
        }
        /**
         * Same fields and parcel order as the other StateParcelable subclasses.
         */
        data class WBank(
            val title: String,
            val fee: FeeParcelable,
            val enrollment: EnrollmentParcelable,
            val from: String,
            val to: String,
        ) : StateParcelable() {

            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(title)
                fee.writeToParcel(dest, flags)
                enrollment.writeToParcel(dest, flags)
                dest.writeString(from)
                dest.writeString(to)
            }

            companion object CREATOR : Parcelable.Creator<WBank> {

                /**
                 * The nested CREATOR calls consume exactly three values each, leaving the parcel
                 * positioned at from.
                 */
                override fun createFromParcel(parcel: Parcel): WBank = WBank(
                    parcel.readString().orEmpty(),
                    FeeParcelable.CREATOR.createFromParcel(parcel),
                    EnrollmentParcelable.CREATOR.createFromParcel(parcel),
                    parcel.readString().orEmpty(),
                    parcel.readString().orEmpty()
                )

                override fun newArray(size: Int): Array<WBank?> = arrayOfNulls(size)
            }
        }
        /**
         * Same parcel layout as Sofort; the class exists so the type itself tells readers which
         * state was stored.
         */
        data class Sepa(
            val title: String,
            val fee: FeeParcelable,
            val enrollment: EnrollmentParcelable,
            val from: String,
            val to: String,
        ) : StateParcelable() {

            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(title)
                fee.writeToParcel(dest, flags)
                enrollment.writeToParcel(dest, flags)
                dest.writeString(from)
                dest.writeString(to)
            }

            companion object CREATOR : Parcelable.Creator<Sepa> {

                override fun createFromParcel(parcel: Parcel): Sepa = Sepa(
                    parcel.readString().orEmpty(),
                    FeeParcelable.CREATOR.createFromParcel(parcel),
                    EnrollmentParcelable.CREATOR.createFromParcel(parcel),
                    parcel.readString().orEmpty(),
                    parcel.readString().orEmpty()
                )

                override fun newArray(size: Int): Array<Sepa?> = arrayOfNulls(size)
            }
        }
        /**
         * Same parcel layout as Sofort. Nothing identifying the type is written.
         */
        data class Pix(
            val title: String,
            val fee: FeeParcelable,
            val enrollment: EnrollmentParcelable,
            val from: String,
            val to: String,
        ) : StateParcelable() {

            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(title)
                fee.writeToParcel(dest, flags)
                enrollment.writeToParcel(dest, flags)
                dest.writeString(from)
                dest.writeString(to)
            }

            companion object CREATOR : Parcelable.Creator<Pix> {

                /**
                 * orEmpty on each string keeps the non-null properties filled even if the parcel
                 * held a null.
                 */
                override fun createFromParcel(parcel: Parcel): Pix = Pix(
                    parcel.readString().orEmpty(),
                    FeeParcelable.CREATOR.createFromParcel(parcel),
                    EnrollmentParcelable.CREATOR.createFromParcel(parcel),
                    parcel.readString().orEmpty(),
                    parcel.readString().orEmpty()
                )

                override fun newArray(size: Int): Array<Pix?> = arrayOfNulls(size)
            }
        }
        /**
         * Same five fields and eight-value layout as the other subclasses.
         */
        data class Gcash(
            val title: String,
            val fee: FeeParcelable,
            val enrollment: EnrollmentParcelable,
            val from: String,
            val to: String,
        ) : StateParcelable() {

            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(title)
                fee.writeToParcel(dest, flags)
                enrollment.writeToParcel(dest, flags)
                dest.writeString(from)
                dest.writeString(to)
            }

            companion object CREATOR : Parcelable.Creator<Gcash> {

                override fun createFromParcel(parcel: Parcel): Gcash = Gcash(
                    parcel.readString().orEmpty(),
                    FeeParcelable.CREATOR.createFromParcel(parcel),
                    EnrollmentParcelable.CREATOR.createFromParcel(parcel),
                    parcel.readString().orEmpty(),
                    parcel.readString().orEmpty()
                )

                override fun newArray(size: Int): Array<Gcash?> = arrayOfNulls(size)
            }
        }
        /**
         * Same parcel layout as Sofort; fee and enrollment are written inline rather than as
         * nested parcelables.
         */
        data class MobileMoney(
            val title: String,
            val fee: FeeParcelable,
            val enrollment: EnrollmentParcelable,
            val from: String,
            val to: String,
        ) : StateParcelable() {

            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(title)
                fee.writeToParcel(dest, flags)
                enrollment.writeToParcel(dest, flags)
                dest.writeString(from)
                dest.writeString(to)
            }

            companion object CREATOR : Parcelable.Creator<MobileMoney> {

                /**
                 * Reads in write order. Changing the constructor's parameter order without
                 * updating this call would assign values to the wrong fields.
                 */
                override fun createFromParcel(parcel: Parcel): MobileMoney = MobileMoney(
                    parcel.readString().orEmpty(),
                    FeeParcelable.CREATOR.createFromParcel(parcel),
                    EnrollmentParcelable.CREATOR.createFromParcel(parcel),
                    parcel.readString().orEmpty(),
                    parcel.readString().orEmpty()
                )

                override fun newArray(size: Int): Array<MobileMoney?> = arrayOfNulls(size)
            }
        }
        /**
         * Same parcel layout as Sofort, ending with the from and to strings.
         */
        data class PayMaya(
            val title: String,
            val fee: FeeParcelable,
            val enrollment: EnrollmentParcelable,
            val from: String,
            val to: String,
        ) : StateParcelable() {

            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(title)
                fee.writeToParcel(dest, flags)
                enrollment.writeToParcel(dest, flags)
                dest.writeString(from)
                dest.writeString(to)
            }

            companion object CREATOR : Parcelable.Creator<PayMaya> {

                override fun createFromParcel(parcel: Parcel): PayMaya = PayMaya(
                    parcel.readString().orEmpty(),
                    FeeParcelable.CREATOR.createFromParcel(parcel),
                    EnrollmentParcelable.CREATOR.createFromParcel(parcel),
                    parcel.readString().orEmpty(),
                    parcel.readString().orEmpty()
                )

                /**
                 * Entries start as null, as the Parcelable.Creator contract expects.
                 */
                override fun newArray(size: Int): Array<PayMaya?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Parcel form of Fee with the same three properties. Unlike Fee, isBest has no default, so
     * every construction states it.
     */
    data class FeeParcelable(
        val title: String,
        val amount: String,
        val isBest: Boolean,
    ) : Parcelable {

        override fun describeContents(): Int = 0

        /**
         * Writes three values in order: title, amount, then isBest as an int, 1 for true and 0 for
         * false.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(title)
            dest.writeString(amount)
            dest.writeInt(if (isBest) 1 else 0)
        }

        companion object CREATOR : Parcelable.Creator<FeeParcelable> {

            /**
             * Reads back the same three values. Any non-zero int counts as true, so 1 gives true
             * and 0 gives false.
             */
            override fun createFromParcel(parcel: Parcel): FeeParcelable = FeeParcelable(
                parcel.readString().orEmpty(),
                parcel.readString().orEmpty(),
                parcel.readInt() != 0
            )

            /**
             * Parcelable.Creator requires this method; the array's entries start as null.
             */
            override fun newArray(size: Int): Array<FeeParcelable?> = arrayOfNulls(size)
        }
    }

    /**
     * Parcel form of Enrollment. isBest must be given explicitly, whereas Enrollment defaults it
     * to false.
     */
    data class EnrollmentParcelable(
        val title: String,
        val value: String,
        val isBest: Boolean,
    ) : Parcelable {

        override fun describeContents(): Int = 0

        /**
         * Writes title, value, then isBest as an int, 1 for true and 0 for false. The order must
         * match createFromParcel below.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(title)
            dest.writeString(value)
            dest.writeInt(if (isBest) 1 else 0)
        }

        companion object CREATOR : Parcelable.Creator<EnrollmentParcelable> {

            /**
             * Reads the two strings, mapping null to "", then treats any non-zero int as true.
             */
            override fun createFromParcel(parcel: Parcel): EnrollmentParcelable = EnrollmentParcelable(
                parcel.readString().orEmpty(),
                parcel.readString().orEmpty(),
                parcel.readInt() != 0
            )

            /**
             * Parcelable.Creator requires this method; the array's entries start as null.
             */
            override fun newArray(size: Int): Array<EnrollmentParcelable?> = arrayOfNulls(size)
        }
    }
}
