/*
 * Adapts InputField for entering money amounts: it limits input to digits and separator characters
 * and installs a CurrencyInputWatcher that rewrites the text as the user types and reports each
 * result through callbacks. The watcher's settings live in formatConfig. Each change to them is
 * copied and pushed back with updateConfig: locale in setLocale, fraction digits in applyState.
 * Text crosses the boundary in two forms. State text given to applyState and reported through
 * onStateChanged is in the watcher's US format, while the EditText shows localized or
 * currency-formatted text. Focus and selection changes parse the displayed text and report it
 * again in US format.
 */
package com.zallavo.ui.widget

import android.content.Context
import android.content.res.ColorStateList
import android.os.Parcel
import android.os.Parcelable
import android.text.InputType
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.google.android.material.textfield.TextInputLayout
import com.zallavo.presentation.CurrencyParcelable
import app.payments3.Currency2 as Currency
import app.ui.binding.InputFieldBinding as InputFieldViewBinding
import ui.money.CurrencyInputWatcher
import com.zallavo.wallet.R.color as ColorRes
import java.text.ParseException
import java.util.Locale

/**
 * Money input field with currency suffix and amount formatting.
 */
class MoneyField @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0
) : InputField(context, attr, defStyleAttr) {

    /**
     * Created in the property initializer and returned unchanged by createBinding, so InputField
     * and MoneyField share the same inflated views.
     */
    private val views = MoneyFieldViews(context, this)

    override fun createBinding(): InputField.InputFieldBinding = views

    /**
     * Current watcher settings; each update replaces the whole value with a copy and then calls
     * updateConfig.
     */
    private var formatConfig = CurrencyInputWatcher.Config()

    /**
     * Field state together with its currency.
     */
    data class State(
        val field: InputField.State,
        val currency: Currency,
    )

    /**
     * [State] with [Parcelable] support.
     */
    data class StateParcelable(
        val field: InputField.StateParcelable,
        val currency: CurrencyParcelable,
    ) : Parcelable {

        // Field is written before currency; createFromParcel reads in that same order, so the two
        // must change together.
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            field.writeToParcel(parcel, flags)
            currency.writeToParcel(parcel, flags)
        }

        override fun describeContents(): Int = 0

        companion object {
            /**
             * Exposed as a static Java field because Android's Parcelable machinery looks up
             * CREATOR by name.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<StateParcelable> = StateParcelableCreator()
        }

        class StateParcelableCreator : Parcelable.Creator<StateParcelable> {
            override fun createFromParcel(parcel: Parcel): StateParcelable =
                StateParcelable(
                    kotlinx.parcelize.parcelableCreator<InputField.StateParcelable>().createFromParcel(parcel),
                    CurrencyParcelable.CREATOR.createFromParcel(parcel)
                )

            override fun newArray(size: Int): Array<StateParcelable?> =
                arrayOfNulls(size)
        }
    }

    init {
        inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL

        // Besides digits, allows comma, period, space, no-break space and narrow no-break space,
        // the separator characters that formatted amounts can contain.
        digits = "0123456789,.\u00A0 \u202F"
        delegateWatcher = true

        // Last state built from watcher results. computeOldState seeds it and onStateChanged
        // derives the next state from it, so a change reported before any seed is dropped.
        var ref: InputField.State? = null
        // setSelection detaches selectionChanged while moving the cursor so the move is not
        // reported back, and clamps the position to the text length: 9 on "1,234" becomes 5.
        textWatcher = CurrencyInputWatcher(
            selectionStart = { views.editText.selectionStart },
            setSelection = {
                views.editText.selectionChanged = null
                views.editText.setSelection(it.coerceIn(0, captureState().text.length))
                views.editText.selectionChanged = selectionChanged
            },
            computeOldState = { result ->
                ref = captureState().copy(
                    text = result.amount,
                    cursorStart = result.cursor,
                    cursorEnd = result.cursor,
                )
            },
            onStateChanged = { result ->
                ref?.also {
                    val state = it.copy(
                        text = result.amount,
                        cursorStart = result.cursor,
                        cursorEnd = result.cursor,
                    )
                    onStateChanged(state)

                    // Stored so the next watcher result copies from this state rather than the
                    // seed.
                    ref = state
                }
            },
            onConfigure = { usFormatter, localizedFormatter ->
                val state = captureState()

                val amount = try {
                    // A null parse result or a ParseException both fall back to 0.0, so unparsable
                    // text is rewritten as a zero amount.
                    localizedFormatter.parse(state.text) ?: 0.0
                } catch (error: ParseException) {
                    0.0
                }

                applyState(
                    state.copy(
                        text = usFormatter.format(amount).trim()
                    )
                )
            },
        ).also {
            // The watcher gets the initial config before any input arrives.
            it.updateConfig(formatConfig)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        views.binding.inputFieldBox.apply {
            endIconMode = TextInputLayout.END_ICON_NONE

            setSuffixTextColor(
                ColorStateList.valueOf(ContextCompat.getColor(this@MoneyField.context, ColorRes.ui_black_pearl)))
        }

        views.binding.editText.apply {
            onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
                val currentState = state

                // A missing stored state counts as a focus change, so the first focus event is
                // always reported.
                val isStateChanged = currentState == null || currentState.isFocused != hasFocus

                if (isStateChanged) {
                    val state = captureState()

                    val formatter = textWatcher as CurrencyInputWatcher

                    val amount = try {
                        // Re-reads the displayed text with the watcher's numberFormat and reports
                        // it in US format, setting isFocused and isSelected both to hasFocus.
                        formatter.numberFormat.parse(state.text) ?: 0.0
                    } catch (error: ParseException) {
                        0.0
                    }

                    val text = formatter.usFormat.format(amount)

                    onStateChanged(
                        state.copy(
                            isFocused = hasFocus,
                            isSelected = hasFocus,
                            text = text,
                        ),
                    )
                } else Unit
            }
        }
    }

    /**
     * Reports a cursor move only when start or end differs from the captured state. The text is
     * normalized to US format, with 0.0 used when parsing fails.
     */
    override val selectionChanged: ((Int, Int) -> Unit) = { start, end ->
        val state = captureState()

        val formatter = textWatcher as CurrencyInputWatcher

        val amount = try {
            formatter.numberFormat.parse(state.text) ?: 0.0
        } catch (error: ParseException) {
            0.0
        }

        if (state.cursorStart != start || state.cursorEnd != end) {
            val text = formatter.usFormat.format(amount)

            onStateChanged(
                state.copy(
                    text = text,
                    cursorStart = start,
                    cursorEnd = end,
                ),
            )
        } else Unit
    }

    /**
     * Apply locale to the field
     *
     * @param locale A locale to apply
     */
    fun setLocale(locale: Locale) {
        val formatter = textWatcher as CurrencyInputWatcher

        formatConfig = formatConfig.copy(
            locale = locale
        )

        formatter.updateConfig(formatConfig)

        // Stores a fresh snapshot of the field after the watcher has been reconfigured for the new
        // locale.
        state = captureState()
    }

    /**
     * Apply state to the field
     *
     * @param state A state to apply
     */
    fun applyState(state: State) {
        with(views.binding) {
            // The currency name is shown as the field's suffix.
            inputFieldBox.suffixText = state.currency.name

            val formatter = textWatcher as CurrencyInputWatcher

            val amount = try {
                // Incoming text is expected in US format; text that cannot be parsed becomes 0.0.
                formatter.usFormat.parse(state.field.text) ?: 0.0
            } catch (error: ParseException) {
                0.0
            }

            // Min and max fraction are both set to the currency's digit count, so a currency with
            // 2 digits always gets exactly 2 decimals.
            formatConfig = formatConfig.copy(
                maxFraction = state.currency.fractionDigits,
                minFraction = state.currency.fractionDigits,
            )

            formatter.updateConfig(formatConfig)

            // Text colour is chosen from the parsed amount before the formatted text is applied.
            views.binding.updateTextColor(amount)

            // Passes InputField the currency-formatted, trimmed text in place of the caller's
            // US-format text.
            super.applyState(
                state.field.copy(
                    text = formatter.currencyFormat.format(amount).trim(),
                )
            )

            // For a zero amount the cursor goes to the start, with selectionChanged detached so
            // the move is not reported.
            if (amount.toDouble() == 0.0) {
                editText.apply {
                    selectionChanged = null

                    setSelection(0)

                    selectionChanged = this@MoneyField.selectionChanged
                }
            } else Unit

            // The stored state keeps the caller's US-format text, not the displayed text; nothing
            // happens if no state is stored yet.
            this@MoneyField.state = this@MoneyField.state?.copy(
                text = state.field.text
            )
        }
    }

    /**
     * A disabled field uses silver sand. When enabled, a zero amount uses gray chateau and any
     * other amount uses black pearl.
     */
    private fun InputFieldViewBinding.updateTextColor(amount: Number) {
        if (!inputFieldBox.isEnabled) {
            editText.setTextColor(ContextCompat.getColor(context, ColorRes.ui_silver_sand))
        } else {
            if (amount.toDouble() == 0.0) {
                editText.setTextColor(
                    ContextCompat.getColor(context, ColorRes.ui_gray_chateau)
                )
            } else editText.setTextColor(
                ContextCompat.getColor(context, ColorRes.ui_black_pearl)
            )
        }
    }
}
