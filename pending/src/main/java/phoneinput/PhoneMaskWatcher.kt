/*
 * Keeps a phone field's mask matched to what has been typed: each raw value is resolved to a
 * pattern, and a differing pattern is swapped in before the value is applied. When an edit changes
 * the pattern, the value is set again under the new mask and the cursor is placed by digit count,
 * not by character offset.
 */
package phoneinput

import phoneinput.TextDiff.Companion.diff

class PhoneMaskWatcher(
    private val onError: (Exception) -> Unit
) : MaskedTextField(emptyState) {
    private fun seekToDigit(digitCount: Int) {
        var i = 0
        var count = 0

        // Stops once digitCount DigitItem entries are passed, so i lands just after the last digit
        // counted.
        while (i < items.size && count < digitCount) {
            if (items[i++] is DigitItem) count++
        }
        cursor = positionOf(i)
    }

    private fun toChangedValue(rawValue: String) =
        resolveMaskPattern(rawValue).let {
            if (it != currentState.pattern) it else null
        }

    private fun applyIfChanged(rawValue: String) =
        toChangedValue(rawValue)?.let(::updatePattern)

    /** Silently update only the mask */
    private fun updatePattern(newPattern: String) {
        applyState(
            MaskState(
                pattern = newPattern,
                maskRules = maskRules,
                placeholderFilled = currentState.placeholderFilled
            ),
            false
        )
    }

    /** Switches to the mask for the new value before applying it */
    override fun setRawValue(newRawValue: String) {
        applyIfChanged(newRawValue)
        super.setRawValue(newRawValue)
    }

    override fun replaceText(newValue: String, position: Int?) {
        val change = diff(currentText, newValue).let {
            // A given position is taken as the end of the inserted text, so start moves back by
            // the added length and is clamped at 0.
            if (position == null) it
            else it.copy(start = (position - it.added).coerceAtLeast(0))
        }
        val oldRawValue = rawValue
        val insertPosition = applyDiff(change, newValue)
        val newRawValue = rawValue

        toChangedValue(newRawValue)?.let {
            updatePattern(it)
            setValue(newRawValue, cursorPosition = 0)

            // Move the cursor past the digits up to the end of the raw value change
            val valueDiff = diff(oldRawValue, newRawValue)
            seekToDigit(valueDiff.start + valueDiff.added)
        } ?: applyTextOnly(change, insertPosition)
    }

    override fun reportError(exception: Exception) = onError(exception)
}
