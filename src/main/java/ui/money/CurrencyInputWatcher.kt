/*
 * Keeps an editable amount field formatted as a currency number without a symbol while the user
 * types, and reports each result as a State whose amount is a plain US-style number. Each edit
 * runs beforeTextChanged, onTextChanged and afterTextChanged in turn. The first records the old
 * text, value and cursor. The second sets flags that judge whether the edit is an acceptable
 * number. The third either reformats the new text and moves the cursor, or puts the old text back.
 * The isUpdating flag keeps the watcher's own rewrites of the Editable from re-entering these
 * callbacks.
 */
package ui.money

import android.text.Editable
import android.text.TextWatcher
import java.text.DecimalFormat
import java.text.NumberFormat
import java.text.ParseException
import java.util.Locale
import kotlin.math.max

open class CurrencyInputWatcher(
    private val selectionStart: () -> Int,
    private val setSelection: (Int) -> Unit,
    private val computeOldState: (State) -> Unit,
    private val onStateChanged: (State) -> Unit,
    private val onConfigure: (DecimalFormat, DecimalFormat) -> Unit
) : TextWatcher {
    /**
     * Limits applied to all three formats: maxDigits and minDigits become the integer digit
     * limits, and locale chooses the separators shown in the field.
     */
    data class Config(
        val maxFraction: Int = 2,
        val minFraction: Int = 2,
        val maxDigits: Int = 10,
        val minDigits: Int = 1,
        val locale: Locale = Locale.getDefault()
    )

    /**
     * amount is written by usFormat, so it has no grouping and uses a dot as the decimal
     * separator, and cursor is a position in the displayed text.
     */
    data class State(val amount: String = "", val cursor: Int = 0)

    lateinit var currencyFormat: DecimalFormat
    lateinit var numberFormat: DecimalFormat

    lateinit var usFormat: DecimalFormat

    private var previousText: CharSequence? = null

    /**
     * Set in onTextChanged and read in afterTextChanged; true only when the text changed into
     * something blank or parsable that also passes the digit limit.
     */
    private var isNumericChange = false
    /**
     * True when the edit deleted exactly the monetary decimal separator, which makes
     * afterTextChanged restore the old text.
     */
    private var isDecimalTyped = false
    private var isInserting = false
    private var isReplacing = false
    private var isUpdating = false

    private var previousCursor = 0
    /**
     * Value of the text before the current edit; padFraction acts only when it is zero.
     */
    private var numericValue: Number = 0.0
    private var rawInput: String = ""

    private var config = Config()

    init {
        updateConfig(null)
    }

    fun updateConfig(newConfig: Config?) {
        // An equal config returns early and keeps the formats. The init call passes null, which
        // never equals a Config, so the formats are built once with the defaults and onConfigure
        // is skipped.
        if (!(config == newConfig)) {
            config = newConfig ?: config
        } else return
        with(config) {
            currencyFormat = (NumberFormat.getCurrencyInstance(locale) as DecimalFormat)
                .apply { applyConfig(this, config) }
                .also { format ->
                    format.decimalFormatSymbols =
                        format.decimalFormatSymbols
                            .apply {
                                // The trim() calls after each format remove any spacing the
                                // pattern leaves around the empty symbol.
                                currencySymbol = ""
                            }
                }
            numberFormat = (NumberFormat.getInstance(locale) as DecimalFormat)
                .apply { applyConfig(this, config) }
                .also { format ->
                    format.decimalFormatSymbols =
                        format.decimalFormatSymbols
                            .apply {
                                // Copying the currency format's grouping and monetary separators
                                // lets this format parse exactly the text currencyFormat writes
                                // into the field.
                                val currencySymbols = currencyFormat.decimalFormatSymbols
                                currencySymbol = ""
                                groupingSeparator = currencySymbols.groupingSeparator
                                monetaryDecimalSeparator = currencySymbols.monetaryDecimalSeparator
                                decimalSeparator = currencySymbols.monetaryDecimalSeparator
                            }
                }
            // US locale without grouping gives a canonical form such as 1234.50, used for
            // State.amount, for parsing typed characters and for the length limit.
            usFormat = (NumberFormat.getInstance(Locale.US) as DecimalFormat)
                .apply { applyConfig(this, config) }
                .also { format -> format.isGroupingUsed = false }
        }
        if (newConfig != null) {
            onConfigure(usFormat, currencyFormat)
        }
    }

    // Puts the text from before the edit back.
    private fun reformatText(s: Editable) {
        // With no saved text the field falls back to a formatted zero. When the separator was
        // deleted, the cursor steps one place left, so the separator stays and the caret moves
        // past it.
        val str = previousText ?: currencyFormat.format(0.0)
        isUpdating = true
        s.delete(0, s.length)
        s.append(str)
        isUpdating = false
        val cursorPos = if (isDecimalTyped.not()) previousCursor
        else previousCursor - 1
        setSelection(cursorPos.coerceIn(0, str.length))
        onStateChanged(
            buildState(cursor = cursorPos, amount = s.toString())
        )
    }

    private fun updateValidity(s: CharSequence?, oldS: CharSequence?) {
        isNumericChange = s != oldS
        // A changed blank text keeps the flag true, and only non-blank text must also parse.
        if (isNumericChange && !s.isNullOrBlank()) {
            isNumericChange =
                try {
                    numberFormat.parse(s.toString()) != null
                } catch (e: ParseException) {
                    false
                }
        }
    }

    private fun checkDecimalSeparator(s: CharSequence?, start: Int, count: Int) {
        // Only deletions are checked: start to start+count of the old text is the removed range,
        // and it counts only if it is exactly the separator.
        if (isNumericChange && !isInserting) {
            if (s != null) {
                isDecimalTyped =
                    s.subSequence(start, count + start)
                        .toString() == currencyFormat.decimalFormatSymbols.monetaryDecimalSeparator.toString()
            }
        }
    }

    // Replaces a zero amount with the freshly typed input.
    private fun padFraction(s: Editable?) {
        // Example: the old text shows zero and the user types 5. rawInput "5" is parsed by
        // usFormat and written back as the formatted 5 with two fraction digits. The cursor goes
        // to length minus 2, just before those fraction digits.
        if (s != null && isInserting && numericValue.toDouble() == 0.0) {
            val parsed =
                try {
                    usFormat.parse(rawInput)
                } catch (e: ParseException) {
                    0.0
                }
            val text = currencyFormat.format(parsed).trim()
            isUpdating = true
            s.delete(0, s.length)
            s.append(text)
            val cursor = (text.length - currencyFormat.minimumFractionDigits)
                .coerceIn(0, text.length)
            setSelection(cursor)
            isUpdating = false
        }
    }

    // Rejects input that would exceed the configured digit limits.
    private fun checkFractionLimit(s: CharSequence?, start: Int) {
        if (isInserting) {
            if (!s.isNullOrBlank()) {
                // offset is where the inserted text starts when it was appended at the end.
                // Appending there while fraction digits are allowed is rejected outright. Other
                // inserts pass only while the usFormat form stays under the length limit.
                val offset = s.length - rawInput.length
                if (isReplacing || start < offset || usFormat.maximumFractionDigits <= 0) {
                    isNumericChange =
                        try {
                            val value: Number? = numberFormat.parse(s.toString())
                            // With the defaults the limit is 2 + 10 + 1 = 13, so 123456789.00 (12
                            // characters) passes and 1234567890.00 (13) is rejected.
                            usFormat.format(value).length <
                                    usFormat.maximumFractionDigits +
                                    usFormat.maximumIntegerDigits +
                                    if (usFormat.maximumFractionDigits > 0) 1 else 0
                        } catch (e: ParseException) {
                            false
                        }
                } else {
                    isNumericChange = false
                }
            }
        }
    }

    private fun applyConfig(format: DecimalFormat, config: Config) {
        format.apply {
            minimumFractionDigits = config.minFraction
            maximumFractionDigits = config.maxFraction
            minimumIntegerDigits = config.minDigits
            maximumIntegerDigits = config.maxDigits
        }
    }

    /**
     * An empty or unparsable amount becomes 0.0, so the state then carries 0.00 with the default
     * config.
     */
    private fun buildState(cursor: Int, amount: String): State {
        val value: Number =
            try {
                numberFormat.parse(amount) ?: 0.0
            } catch (e: ParseException) {
                0.0
            }
        return State(usFormat.format(value), cursor)
    }

    private fun captureRawInput(s: CharSequence?, start: Int, count: Int) {
        if (s != null) {
            if (isInserting) {
                // Only inserts are recorded, so rawInput stays empty for a pure deletion because
                // beforeTextChanged cleared it.
                rawInput = s.subSequence(start, count + start)
                    .toString()
            }
        }
    }

    private fun parseNumber(format: DecimalFormat, s: String): Number {
        return try {
            format.parse(s) ?: 0.0
        } catch (e: ParseException) {
            0.0
        }
    }

    override fun afterTextChanged(s: Editable?) {
        if (isUpdating) return
        padFraction(s)
        // A null Editable also takes this branch and reports a zero amount at cursor 0.
        if (isNumericChange && !isDecimalTyped || s == null) {
            var cursor = selectionStart()
            val oldS = previousText
            // delta is how much longer the reformatted text is than the old one. A grouping
            // separator appearing or vanishing makes it exceed one step.
            var delta = s?.let {
                if (oldS != null)
                    currencyFormat.format(parseNumber(numberFormat, it.toString())).trim().length -
                            oldS.length
                else 0
            } ?: 0
            // Example: old text 999.00 and the user types 9 at position 3. The reformatted text is
            // 9,999.00, so delta is 8 - 6 = 2, and the cursor moves from 4 to 5, right after the
            // four nines. A jump of more than one place, as after a paste, is measured from
            // previousCursor instead.
            when {
                cursor - previousCursor > 1 -> cursor = previousCursor + max(1, delta)
                delta > 1 -> cursor += delta - 1
                delta < -1 -> cursor += delta + 1
            }
            val str =
                if (s != null) {
                    parseNumber(numberFormat, s.toString())
                        .let(currencyFormat::format)
                        .trim()
                        .also { it ->
                            isUpdating = true
                            s.delete(0, s.length)
                            s.append(it)
                            cursor = cursor.coerceIn(0, it.length)
                            setSelection(cursor)
                            isUpdating = false
                        }
                } else ""
            cursor = cursor.coerceIn(0, str.length)
            onStateChanged(buildState(amount = str, cursor = cursor))
        } else reformatText(s)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        if (isUpdating) return
        isDecimalTyped = false
        isNumericChange = false
        rawInput = ""
        val cursor = selectionStart()
        val text = s?.toString() ?: ""
        val oldState = buildState(
            cursor = cursor,
            amount = text
        )
        // The caller gets the state from before the edit, built from the unchanged text and the
        // current cursor.
        computeOldState(oldState)
        // Replacing means characters are removed and added in one edit. That skips the
        // append-position check.
        isInserting = after > 0
        isReplacing = count > 0 && isInserting
        // The old text and its value are kept so reformatText can restore them and padFraction can
        // make its zero check.
        previousText =
            if (s != null) {
                numericValue = parseNumber(numberFormat, s.toString())
                s.subSequence(s.indices)
            } else null
        previousCursor = selectionStart()
    }

    /**
     * Sets the tracked state to text supplied from outside so the next edit compares against it. A
     * null text becomes the string "null", which fails to parse and gives 0.0.
     */
    fun setText(text: CharSequence?) {
        previousText = text
        numericValue = parseNumber(numberFormat, text.toString())
        isNumericChange = false
        isInserting = false
        isReplacing = false
        rawInput = ""
        isUpdating = false
        previousCursor = 0
        isDecimalTyped = false
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (isUpdating) return
        val oldS = previousText
        // captureRawInput must run before checkFractionLimit, which reads rawInput.
        // checkFractionLimit runs last and can overwrite the flag set by updateValidity.
        captureRawInput(s, start, count)
        updateValidity(s, oldS)
        checkDecimalSeparator(oldS, start, before)
        checkFractionLimit(s, start)
    }
}
