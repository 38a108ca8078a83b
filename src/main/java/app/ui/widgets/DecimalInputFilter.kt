/*
 * Input filter that lets an edit through only when the whole resulting text is a decimal number
 * within the configured digit limits. Each edit is rebuilt into the full text it would produce,
 * with '.' or ',' in the new text mapped to the configured separator, then matched against a regex
 * built once per filter.
 */
package app.ui.widgets

import android.text.InputFilter
import android.text.Spanned
import java.util.regex.Pattern

internal class DecimalInputFilter(private val filterType: FilterType) : InputFilter {
    
    /**
     * Up to N integer digits, then optionally the separator and up to M fraction digits; '.' is
     * escaped because it is a regex wildcard. With 12 and 2, "123.45", "." and an empty field
     * match, but "123.456" does not.
     */
    private val pattern = Pattern.compile("""\d{0,${filterType.integerSignsCount}}(${if(filterType.decimalSeparator=='.') "\\." else filterType.decimalSeparator}\d{0,${filterType.fractionDigits}})?""")
    
    private fun isAcceptable(textBefore: CharSequence, updatedNewText: String, textAfter: CharSequence): Boolean {
        return pattern.matcher(textBefore.toString() + updatedNewText + textAfter.toString()).matches()
    }
    
    override fun filter(
        source: CharSequence,
        sourceStart: Int,
        sourceEnd: Int,
        destinationSpanned: Spanned,
        destinationStart: Int,
        destinationEnd: Int
    ): CharSequence? {
        // The text is checked as it would read after the edit: the part before the replaced range,
        // the new text, then the part after the range.
        val textBefore = destinationSpanned.subSequence(0, destinationStart)
        val textAfter = destinationSpanned.subSequence(destinationEnd, destinationSpanned.length)
        val pendingNewText = source.subSequence(sourceStart, sourceEnd).toString()
        
        // Lets the user type either '.' or ',' whatever the locale of the keyboard.
        val updatedNewText = pendingNewText.replace('.', filterType.decimalSeparator).replace(',', filterType.decimalSeparator)
        
        // Returning null keeps the edit as typed, a string replaces it, and "" drops it. Typing
        // ',' after "12" with separator '.' gives "12.", which matches, so "." is inserted
        // instead.
        return if (isAcceptable(textBefore, updatedNewText, textAfter))
            if (pendingNewText.contentEquals(updatedNewText)) null else updatedNewText
        else
            ""
    }
}
