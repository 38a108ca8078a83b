/*
 * A clickable row that shows either a card (number, payment name, brand icon) or an IBAN account
 * (title and number, name, bank-transfer icon). setState applies the enabled flag first and then
 * hands the sealed state to one of two binders. Both binders restyle the same details text view,
 * so the card binder puts back the color, size and typeface captured at construction that the IBAN
 * binder's text appearance replaces. StateParcelable holds the same two variants with the same
 * fields as Parcelable data classes.
 */
package com.zallavo.ui.widget

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.SenderChoiceButtonBinding
import kotlinx.parcelize.Parcelize
import ui.money.brandIcon
import payment.card.PaymentSystem
import app.resources7.DrawableIds
import com.zallavo.wallet.R.style as StyleRes

class SenderChoiceButton @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attr, defStyleAttr) {

    private val binding = SenderChoiceButtonBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Captured from the freshly inflated layout before any setState call, so these hold the
     * layout's own details styling that bindCardState restores.
     */
    private val detailsTextColors = binding.details.textColors
    private val detailsTextSize = binding.details.textSize
    private val detailsTypeface = binding.details.typeface

    var onClick: () -> Unit = {}

    init {
        setBackgroundResource(DrawableIds.bg_receiver_choice_button)

        setClickable(true)
        setFocusable(true)

        // onClick is read when the click happens, so assigning a new lambda later takes effect
        // without registering the listener again.
        setOnClickListener { onClick() }

    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Passing the flag to the details view lets its state-dependent text colors show the
        // enabled or disabled variant along with the button.
        binding.details.isEnabled = enabled
    }

    fun setState(state: ChoiceState) {
        // Goes through the overridden setEnabled, so the details view gets the same flag before
        // either binder runs.
        isEnabled = state.isEnabled

        when (state) {
            is ChoiceState.Card -> bindCardState(state)
            is ChoiceState.Iban -> bindIbanState(state)
        }
    }

    private fun bindCardState(state: ChoiceState.Card) {
        binding.details.text = state.pan
        binding.details.setTextColor(detailsTextColors)
        // textSize was read in pixels, so it is set back in PX; using SP here would scale the size
        // a second time.
        binding.details.setTextSize(TypedValue.COMPLEX_UNIT_PX, detailsTextSize)
        binding.details.typeface = detailsTypeface

        binding.name.visibility = VISIBLE
        binding.name.text = state.paymentName

        binding.icon.setImageResource(state.paymentSystem.brandIcon())
    }

    private fun bindIbanState(state: ChoiceState.Iban) {
        // A title "A" and number "123" give the text "A • 123".
        binding.details.text = "${state.ibanTitle} • ${state.number}"
        binding.details.setTextAppearance(StyleRes.ui_InputLabel)

        // Only the IBAN variant changes the enabled state of the name row.
        binding.name.isEnabled = true
        binding.name.visibility = VISIBLE
        binding.name.text = state.ibanName

        binding.icon.setImageResource(DrawableIds.ic_categories_bank_transfer)
    }


    /**
     * Sealed, so the when in setState must cover every subclass and fails to compile if a variant
     * is added without a binder.
     */
    sealed class ChoiceState {
        abstract val isEnabled: Boolean

        data class Card(
            override val isEnabled: Boolean,
            val paymentSystem: PaymentSystem,
            val paymentName: String,
            val pan: String,
        ) : ChoiceState()

        data class Iban(
            override val isEnabled: Boolean,
            val ibanName: String,
            val number: String,
            val ibanTitle: String,
        ) : ChoiceState()
    }

    /**
     * Its Card and Iban carry the same fields as the ChoiceState variants but are not subclasses
     * of ChoiceState.
     */
    sealed class StateParcelable : Parcelable {
        @Parcelize
        data class Card(
            val isEnabled: Boolean,
            val paymentSystem: PaymentSystem,
            val paymentName: String,
            val pan: String,
        ) : StateParcelable()

        @Parcelize
        data class Iban(
            val isEnabled: Boolean,
            val ibanName: String,
            val number: String,
            val ibanTitle: String,
        ) : StateParcelable()
    }

    private companion object
}
