/*
 * A clickable row that shows one payment receiver: a name, a category icon, a details line and a
 * chevron. Callers build a SytaRexState variant and pass it to setState. setState first applies
 * the parts every variant shares: the name, the temporary clock icon with its dashed background,
 * and the enabled flag. It then hands off to a per-variant bind method, which picks the icon and
 * formats the details text. StateParcelable holds the same fields per variant so a state can go
 * into a Parcel. Because setState replaces the background on each call, background and chevron
 * tweaks must come after it to stay visible.
 */
package com.zallavo.ui.widget

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import ui.money.brandCategoryIcon
import app.ui.binding.SytaRexButtonBinding
import kotlinx.parcelize.Parcelize
import payment.card.PaymentSystem
import app.resources7.DrawableIds

class SytaRexButton @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attr, defStyleAttr) {

    /**
     * The generated binding inflates the layout with this view as the parent, so its children sit
     * directly inside this ConstraintLayout.
     */
    private val binding =
        SytaRexButtonBinding.inflate(LayoutInflater.from(context), this)

    /**
     * The listener reads this property at click time, so assigning a new lambda after construction
     * takes effect; by default a click does nothing.
     */
    var onClick: () -> Unit = {}

    init {
        // These defaults show until setState runs; setState then sets the background again from
        // isTemporary.
        setBackgroundResource(DrawableIds.bg_receiver_choice_button)
        binding.chevron.setImageResource(DrawableIds.ic_chevron_right_gray)
        isClickable = true
        isFocusable = true
        setOnClickListener { onClick.invoke() }
    }


    /**
     * Mirrors SytaRexState field for field so a state can be written to a Parcel or Bundle.
     */
    sealed class StateParcelable : Parcelable {
        /**
         * Parcelize generates the Parcel code from the constructor properties, so every property
         * type must be one it can write, paymentSystem included.
         */
        @Parcelize
        data class Card(
            val name: String,
            val isEnabled: Boolean,
            val isTemporary: Boolean,
            val paymentSystem: PaymentSystem,
            val paymentName: String,
            val pan: String
        ) : StateParcelable()

        @Parcelize
        data class Iban(
            val name: String,
            val isEnabled: Boolean,
            val isTemporary: Boolean,
            val ibanName: String,
            val number: String
        ) : StateParcelable()

        @Parcelize
        data class Wbank(
            val name: String,
            val isEnabled: Boolean,
            val isTemporary: Boolean,
            val number: String
        ) : StateParcelable()

        @Parcelize
        data class Pix(
            val name: String,
            val isEnabled: Boolean,
            val isTemporary: Boolean,
            val number: String
        ) : StateParcelable()

        @Parcelize
        data class PayMaya(
            val name: String,
            val isEnabled: Boolean,
            val isTemporary: Boolean,
            val number: String
        ) : StateParcelable()

        @Parcelize
        data class Gcash(
            val name: String,
            val isEnabled: Boolean,
            val isTemporary: Boolean,
            val number: String
        ) : StateParcelable()

        @Parcelize
        data class Mobile(
            val name: String,
            val isEnabled: Boolean,
            val isTemporary: Boolean,
            val number: String,
            val serviceProvider: String
        ) : StateParcelable()
    }


    /**
     * setState reads the three abstract fields for every variant; the bind methods read the fields
     * that only some variants have.
     */
    sealed class SytaRexState {
        abstract val name: String
        abstract val isEnabled: Boolean
        abstract val isTemporary: Boolean

        data class Card(
            override val name: String,
            override val isEnabled: Boolean,
            override val isTemporary: Boolean,
            val paymentSystem: PaymentSystem,
            val paymentName: String,
            val pan: String
        ) : SytaRexState()

        data class Iban(
            override val name: String,
            override val isEnabled: Boolean,
            override val isTemporary: Boolean,
            val ibanName: String,
            val number: String
        ) : SytaRexState()

        data class Wbank(
            override val name: String,
            override val isEnabled: Boolean,
            override val isTemporary: Boolean,
            val number: String
        ) : SytaRexState()

        data class Pix(
            override val name: String,
            override val isEnabled: Boolean,
            override val isTemporary: Boolean,
            val number: String
        ) : SytaRexState()

        data class PayMaya(
            override val name: String,
            override val isEnabled: Boolean,
            override val isTemporary: Boolean,
            val number: String
        ) : SytaRexState()

        data class Gcash(
            override val name: String,
            override val isEnabled: Boolean,
            override val isTemporary: Boolean,
            val number: String
        ) : SytaRexState()

        data class Mobile(
            override val name: String,
            override val isEnabled: Boolean,
            override val isTemporary: Boolean,
            val number: String,
            val serviceProvider: String
        ) : SytaRexState()
    }


    /**
     * Shared styling is applied before the variant branch, so bindWbank already sees the final
     * enabled state. Calling setState again fully resets the clock icon and background, which
     * matters when the same view is reused for another receiver.
     */
    fun setState(state: SytaRexState) {
        with(binding) {
            this.name.text = state.name

            if (state.isTemporary) {
                // WithIntrinsicBounds gives the clock drawable its own size; the plain setter used
                // below would need bounds set by hand, which is harmless there because every slot
                // is null.
                TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    this.details,
                    /* start = */ null,
                    /* top = */ null,
                    /* end = */ ContextCompat.getDrawable(context, DrawableIds.ic_clock_16),
                    /* bottom = */ null
                )
                setBackgroundResource(DrawableIds.bg_receiver_choice_button_dash)

            } else {
                // Clearing all four slots removes a clock left by an earlier temporary state.
                TextViewCompat.setCompoundDrawablesRelative(
                    this.details,
                    /* start = */ null,
                    /* top = */ null,
                    /* end = */ null,
                    /* bottom = */ null
                )
                setBackgroundResource(DrawableIds.bg_receiver_choice_button)
            }

            // Inside with(binding) this assigns the view's own isEnabled, which goes through the
            // setEnabled override and so also updates the name, details and chevron.
            isEnabled = state.isEnabled

            // Each of the seven variants has exactly one branch here; a new variant needs its own
            // bind method.
            when (state) {
                is SytaRexState.Card -> bindCard(state)
                is SytaRexState.Iban -> bindIban(state)
                is SytaRexState.Wbank -> bindWbank(state)
                is SytaRexState.Pix -> bindPix(state)
                is SytaRexState.Gcash -> bindGcash(state)
                is SytaRexState.Mobile -> bindMobile(state)
                is SytaRexState.PayMaya -> bindPayMaya(state)
            }
        }
    }

    fun setRoundedBackground() {
        setBackgroundResource(DrawableIds.bg_rounded_corners)
    }

    /**
     * Clearing the color filter lets the new image show its own colors instead of any tint applied
     * earlier.
     */
    fun setChevronRes(chevronResId: Int) {
        binding.chevron.setImageResource(chevronResId)
        binding.chevron.clearColorFilter()
    }


    private fun bindCard(state: SytaRexState.Card) {
        with(binding) {
            this.categoryIcon.setImageResource(state.paymentSystem.brandCategoryIcon())
            // The PAN is shown exactly as passed in; the template only turns it into text.
            this.details.text = "${state.pan}"
        }
    }

    private fun bindIban(state: SytaRexState.Iban) {
        with(binding) {
            this.categoryIcon.setImageResource(DrawableIds.ic_categories_bank_transfer)
            // For example, ibanName "Main" and number "1234" show as "Main • 1234".
            this.details.text = "${state.ibanName} • ${state.number}"
        }
    }

    private fun bindWbank(state: SytaRexState.Wbank) {
        with(binding) {
            // This is the only variant whose icon depends on isEnabled. A disabled Wbank swaps to
            // the unavailable bank image, because setEnabled does not touch the category icon.
            this.categoryIcon.setImageResource(
                if (state.isEnabled) DrawableIds.ic_categories_bank_transfer
                else DrawableIds.ic_bank_unavailable
            )
            this.details.text = state.number
        }
    }

    private fun bindPix(state: SytaRexState.Pix) {
        with(binding) {
            this.categoryIcon.setImageResource(DrawableIds.ic_pix)
            this.details.text = state.number
        }
    }

    private fun bindPayMaya(state: SytaRexState.PayMaya) {
        with(binding) {
            this.categoryIcon.setImageResource(DrawableIds.ic_paymaya)
            this.details.text = state.number
        }
    }

    private fun bindGcash(state: SytaRexState.Gcash) {
        with(binding) {
            this.categoryIcon.setImageResource(DrawableIds.ic_gcash)
            this.details.text = state.number
        }
    }

    private fun bindMobile(state: SytaRexState.Mobile) {
        with(binding) {
            this.categoryIcon.setImageResource(DrawableIds.ic_mobile_money)
            this.details.text = state.number
        }
    }

    /**
     * The row's enabled flag is copied to the name, details and chevron, so their state-dependent
     * drawables and text colors follow it; the category icon keeps its own state.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)

        with(binding) {
            this.name.isEnabled = enabled
            this.details.isEnabled = enabled
            this.chevron.isEnabled = enabled
        }
    }

}
