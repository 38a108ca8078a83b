/*
 * Shows a currency and country selector that switches between a loading placeholder and a filled
 * row with a round flag, currency name and label. Callers drive it through setState, which skips
 * repeats and routes to showLoading or showSelected. Each of those sets isClickable, which the
 * setClickable override passes on to the inner selector and arrow.
 */
package com.zallavo.ui.widget

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.core.graphics.drawable.toBitmap
import androidx.core.view.isVisible
import com.zallavo.presentation.CurrencyParcelable
import com.zallavo.presentation.TransferCountryParcelable
import app.ui.binding.SelectCountryBinding
import com.zallavo.wallet.R
import kotlinx.parcelize.Parcelize
import app.payments3.Currency2 as Currency
import app.payments3.TransferCountry

class SelectCountry @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attr, defStyleAttr) {

    sealed class State {

        data class Selected(
            val currency: Currency,
            val country: TransferCountry,
            val currencyName: String,
            val clickable: Boolean = true
        ) : State()

        data object LoadingState : State()

        typealias SelectedState = Selected
    }

    /**
     * Parcelable mirror of State, with the same fields but parcelable currency and country types.
     */
    sealed class StateParcelable : Parcelable {

        @Parcelize
        data object Loading : StateParcelable()

        @Parcelize
        data class Selected(
            val currency: CurrencyParcelable,
            val country: TransferCountryParcelable,
            val currencyName: String,
            val clickable: Boolean
        ) : StateParcelable()
    }

    private val binding = SelectCountryBinding.inflate(
        LayoutInflater.from(context),
        this
    )

    /**
     * Last state applied by setState; it is null until the first call, so the first call always
     * renders.
     */
    private var state: State? = null

    init {
        // Preview data for the layout editor
        if (isInEditMode) {
            // Drawn directly rather than through setState, so state stays null and a later
            // identical setState still renders.
            showSelected(
                State.Selected(
                    currency = Currency.ZlotyCurrency,
                    country = TransferCountry(name = "Польша", flag = R.drawable.ic_flag_pl),
                    currencyName = "Злотые"
                )
            )
        }
    }

    private fun showSelected(state: State.Selected) {
        isClickable = state.clickable
        binding.placeholderSelector.isVisible = false
        binding.placeholderLabel.isVisible = false
        binding.selector.isVisible = true
        binding.inputLabel.isVisible = true

        // Flag edge of 24 dp in pixels; for example, density 2.625 gives 63.0, which is truncated
        // to 63 below.
        val size = 24 * resources.displayMetrics.density

        // Throws IllegalArgumentException if the flag resource yields no drawable.
        val flag = requireNotNull(
            AppCompatResources.getDrawable(context, state.country.flag)
        )

        flag.setBounds(0, 0, size.toInt(), size.toInt())

        // Rasterizes the flag at size by size pixels and wraps it in a circular drawable.
        RoundedBitmapDrawableFactory.create(resources, flag.toBitmap(width = size.toInt(), height = size.toInt()))
            .apply {
                isCircular = true
                setBounds(0, 0, size.toInt(), size.toInt())
            }
            .also(binding.countryFlag::setImageDrawable)
        binding.currencyName.text = state.currency.name
        binding.inputLabel.text = state.currencyName
    }

    private fun showLoading() {
        // Through the setClickable override, this also disables the selector and hides the arrow.
        isClickable = false
        binding.placeholderSelector.isVisible = true
        binding.placeholderLabel.isVisible = true
        binding.selector.isVisible = false
        binding.inputLabel.isVisible = false
    }

    fun setState(state: State) {
        if (this.state == state) return
        when (state) {
            State.LoadingState -> showLoading()
            is State.Selected -> showSelected(state)
        }
        this.state = state
    }

    /**
     * Keeps the inner selector's click and focus state, and the arrow's visibility, in step with
     * this view.
     */
    override fun setClickable(clickable: Boolean) {
        super.setClickable(clickable)
        binding.selector.isClickable = clickable
        binding.selector.isFocusable = clickable
        binding.currencyArrow.isVisible = clickable
    }

    /**
     * The listener is installed on the inner selector, so taps elsewhere on this layout do not
     * reach it.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        binding.selector.setOnClickListener(l)
    }
}
