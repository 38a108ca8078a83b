/*
 * A money-entry view that inflates an edit field with error and description labels and keeps them
 * in step with a ViewState. A CurrencyInputWatcher formats what the user types. Its callbacks move
 * the cursor, rebuild state from the text, report that state through onStateChanged and re-render
 * the text when the config changes. setState goes the other way and writes amount, cursor, error
 * and description into the views. Around each programmatic edit it detaches the watcher and the
 * selection listener, so the edit is neither reformatted as typing nor reported back. ViewState
 * amounts are strings in the watcher's usFormat.
 */
package com.zallavo.ui.widget

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import app.ui.binding.MoneyInputBinding
import java.text.DecimalFormat
import java.text.ParseException
import ui.money.CurrencyInputWatcher
import com.zallavo.wallet.R

class MoneyInput @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attr, defStyleAttr) {

    /**
     * A config equal to the current one is ignored. A different one is handed to the watcher
     * through reapplyConfig, which also recomputes lastState and the text color.
     */
    var config: CurrencyInputWatcher.Config = CurrencyInputWatcher.Config()
        set(value) {
            if (field != value) {
                field = value
                reapplyConfig()
            }
        }

    /**
     * Receives states from text edits, selection changes and focus changes, but not from setState
     * itself.
     */
    var onStateChanged: (ViewState) -> Unit = {}

    private var lastState: ViewState? = null
    private val binding = MoneyInputBinding.inflate(LayoutInflater.from(context), this)
    /**
     * The watcher reads the cursor and moves it through these lambdas. It reports state and
     * formatter changes back through them.
     */
    private val watcher = CurrencyInputWatcher(
        selectionStart = { binding.input.selectionStart },
        setSelection = { position ->
            // only move the cursor when the position fits into the current text
            val text = binding.input.text
            if ((text?.length ?: 0) > position) {
                // The selection listener is detached while the cursor moves, so the watcher's own
                // move is not emitted as a user selection.
                binding.input.selectionChanged = null
                binding.input.setSelection(position)
                binding.input.selectionChanged = selectionListener
            }
        },
        computeOldState = { lastState = buildState(it) },
        onStateChanged = { onStateChanged(buildState(it)) },
        onConfigure = { _, formatter -> showFormatted(formatter) }
    )
    /**
     * The reported range replaces the one buildState read, because the listener gets the new
     * selection directly.
     */
    private val selectionListener: (Int, Int) -> Unit = { start, end ->
        onStateChanged(buildState().copy(cursorStart = start, cursorEnd = end))
    }

    init {
        orientation = VERTICAL
        // This must run before setState in the edit-mode branch, because setState relies on the
        // configured formats.
        reapplyConfig()
        binding.input.let {
            // Zero is written in currencyFormat before the watcher is attached, so this text is
            // not handled as typing.
            it.setText(watcher.currencyFormat.format(0.0).trim())
            it.addTextChangedListener(watcher)
            it.setOnFocusChangeListener { _, focus -> onStateChanged(buildState().copy(isFocused = focus)) }
            it.selectionChanged = selectionListener
        }

        if (isInEditMode) {
            setState(
                ViewState(
                    description = "\u0412\u044b \u043e\u0442\u043f\u0440\u0430\u0432\u043b\u044f\u0435\u0442\u0435"
                )
            )
        }
    }

    fun setState(state: ViewState) {
        // The previous value is read from the displayed text, so amounts typed since the last
        // setState are taken into account.
        val prevValue = toNumber(buildState())
        val value = toNumber(state)
        applyTextColor(binding, value)
        val stateText = watcher.currencyFormat.format(value).trim()
        val prevText = watcher.currencyFormat.format(prevValue).trim()
        val binding = binding
        // The text is replaced only when the formatted amounts differ. A state carrying the amount
        // already shown leaves the user's text and cursor untouched.
        if (stateText != prevText) {
            binding.input.removeTextChangedListener(watcher)
            binding.input.selectionChanged = null
            binding.input.setText(stateText)
            // watcher.setText keeps the watcher's copy of the text in line with the field, since
            // the listener was detached during setText.
            watcher.setText(stateText)
            binding.input.addTextChangedListener(watcher)
            binding.input.selectionChanged = selectionListener
        }

        // A zero amount, including one that failed to parse, puts the cursor at 0. Otherwise the
        // requested range is clamped to the text. For example, cursorStart 10 on text of length 6
        // becomes 6.
        if (value.toDouble() == 0.0) {
            binding.input.selectionChanged = null
            binding.input.setSelection(0)
            binding.input.selectionChanged = selectionListener
        } else {
            binding.input.selectionChanged = null
            val lastIndex = binding.input.text?.toString().orEmpty().length
            binding.input.setSelection(
                state.cursorStart.coerceIn(0, lastIndex),
                state.cursorEnd.coerceIn(0, lastIndex)
            )
            binding.input.selectionChanged = selectionListener
        }

        // INVISIBLE rather than GONE keeps the label's space, so the layout height does not
        // change.
        binding.error.visibility = if (state.error == null) INVISIBLE else VISIBLE
        binding.error.text = state.error
        // The description is hidden whenever an error is shown, even if it has text.
        binding.description.visibility =
            if (state.description == null || state.error != null) INVISIBLE else VISIBLE
        binding.description.text = state.description

        lastState = state
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        binding.input.isEnabled = enabled
        // The color is recomputed because the disabled color takes precedence over the
        // amount-based colors.
        applyTextColor(binding, toNumber(buildState()))
    }

    private fun reapplyConfig() {
        watcher.updateConfig(config)
        lastState = buildState()
        // buildState never returns null, so the !! only narrows the nullable field.
        applyTextColor(binding, toNumber(lastState!!))
    }

    /**
     * A null parse result or a ParseException both give 0.0.
     */
    private fun toNumber(state: ViewState): Number = try {
        watcher.usFormat.parse(state.amount) ?: 0.0
    } catch (e: ParseException) {
        0.0
    }

    private fun showFormatted(formatter: DecimalFormat) {
        // The current value is read before the text is replaced, then re-rendered with the new
        // formatter.
        val value = formatter.format(toNumber(buildState())).trim()
        with(binding) {
            input.removeTextChangedListener(watcher)
            input.selectionChanged = null
            input.setText(value)
            watcher.setText(value)
            input.addTextChangedListener(watcher)
            input.selectionChanged = selectionListener
        }
    }

    /**
     * With a watcher state, the amount and both cursor ends come from it. Otherwise the displayed
     * text is parsed with numberFormat and re-emitted in usFormat, falling back to 0.0. Blank
     * error or description text becomes null.
     */
    private fun buildState(watcherState: CurrencyInputWatcher.State? = null): ViewState = with(binding) {
        val amount = watcherState?.amount ?: watcher.usFormat.format(
            try {
                watcher.numberFormat.parse(input.text.toString()) ?: 0.0
            } catch (e: ParseException) {
                0.0
            }
        )

        val start = watcherState?.cursor ?: input.selectionStart
        val stop = watcherState?.cursor ?: input.selectionEnd
        val hasFocus = input.isFocused
        val error = error.text.toString().takeIf { it.isNotBlank() }
        val description = description.text.toString().takeIf { it.isNotBlank() }
        val isEnabled = true

        return@with ViewState(amount, start, stop, hasFocus, error, description, isEnabled)
    }

    /**
     * Checked in order: disabled first, then zero, then any other amount.
     */
    private fun applyTextColor(binding: MoneyInputBinding, value: Number) {
        when {
            !binding.input.isEnabled ->
                binding.input.setTextColor(ContextCompat.getColor(context, R.color.ui_silver_sand))

            value.toDouble() == 0.0 ->
                binding.input.setTextColor(ContextCompat.getColor(context, R.color.ui_gray_chateau))

            else ->
                binding.input.setTextColor(ContextCompat.getColor(context, R.color.ui_black_pearl))
        }
    }

    /**
     * The amount string is expected in usFormat. A value that fails to parse is treated as zero.
     */
    data class ViewState(
        val amount: String = "0.00",
        val cursorStart: Int = 0,
        val cursorEnd: Int = 0,
        val isFocused: Boolean = false,
        val error: String? = null,
        val description: String? = null,
        val enabled: Boolean = true
    )

    /**
     * A parcelable snapshot with the same fields as ViewState.
     */
    data class StateParcelable(
        val amount: String,
        val cursorStart: Int,
        val cursorEnd: Int,
        val isFocused: Boolean,
        val error: String?,
        val description: String?,
        val isEnabled: Boolean
    ) : Parcelable {

        /**
         * The write order must match the read order in createFromParcel. Booleans are stored as 1
         * or 0.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(amount)
            parcel.writeInt(cursorStart)
            parcel.writeInt(cursorEnd)
            parcel.writeInt(if (isFocused) 1 else 0)
            parcel.writeString(error)
            parcel.writeString(description)
            parcel.writeInt(if (isEnabled) 1 else 0)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<StateParcelable> = object : Parcelable.Creator<StateParcelable> {
                override fun createFromParcel(parcel: Parcel): StateParcelable {
                    return StateParcelable(
                        parcel.readString()!!,
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readInt() != 0,
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readInt() != 0)
                }

                override fun newArray(size: Int): Array<StateParcelable?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
