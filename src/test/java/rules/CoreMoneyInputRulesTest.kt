package rules

import android.app.Application
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ui.money.CurrencyInputWatcher
import java.util.Locale

/** The amount field of the transfer and exchange calculators: what typing into it leaves, shown and as the amount. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CoreMoneyInputRulesTest {
    private val states = mutableListOf<CurrencyInputWatcher.State>()

    /** A field at zero with the cursor at its start, as the calculator shows it. */
    private fun field(config: CurrencyInputWatcher.Config): EditText {
        val field = EditText(RuntimeEnvironment.getApplication())
        val watcher = CurrencyInputWatcher({ field.selectionStart }, { field.setSelection(it.coerceAtMost(field.text.length)) }, {}, { states += it }, { _, _ -> })
        watcher.updateConfig(config)
        field.setText(watcher.currencyFormat.format(0.0).trim())
        field.addTextChangedListener(watcher)
        field.setSelection(0)
        return field
    }

    private fun EditText.type(typed: String) = typed.forEach { text.insert(selectionStart, it.toString()) }
    private fun EditText.shown() = text.toString() to selectionStart

    @Test
    fun typedDigitsAreGroupedInTheLocaleAndWhatIsNoAmountIsRefused() {
        val us = field(CurrencyInputWatcher.Config(locale = Locale.US))
        us.type("5") // into the zero: its fraction stays, the cursor after the digit
        assertEquals("5.00" to 1, us.shown())
        us.type("000")
        assertEquals("5,000.00" to 5, us.shown())
        assertEquals(CurrencyInputWatcher.State("5000.00", 5), states.last())
        // a third decimal, a letter: the text stays as it was
        us.setSelection(us.text.length)
        us.type("1")
        us.type("a")
        assertEquals("5,000.00" to 8, us.shown())
        // deleting the separator only steps the cursor over it
        us.setSelection(6)
        us.text.delete(5, 6)
        assertEquals("5,000.00" to 5, us.shown())
        // in German the separators swap; the amount is kept in the one form
        val de = field(CurrencyInputWatcher.Config(locale = Locale.GERMANY))
        de.type("1234")
        assertEquals("1.234,00", de.text.toString())
        assertEquals("1234.00", states.last().amount)
        // in Swiss French the amount shows a point, the plain number a comma: the fraction typed is kept
        val ch = field(CurrencyInputWatcher.Config(locale = Locale("fr", "CH")))
        ch.type("5")
        ch.setSelection(2)
        ch.type("5")
        assertEquals("5.50" to "5.50", ch.text.toString() to states.last().amount)
        // and deleting that point only steps the cursor over it
        ch.setSelection(2)
        ch.text.delete(1, 2)
        assertEquals("5.50" to 1, ch.shown())
        // no more integer digits than the field takes
        val small = field(CurrencyInputWatcher.Config(maxDigits = 4, locale = Locale.US))
        small.type("999999")
        val digits = states.last().amount.substringBefore('.')
        assertTrue(digits, digits.length <= 4 && digits.all { it == '9' })
        small.type("9")
        assertEquals(digits, states.last().amount.substringBefore('.'))
        // a longer number pasted over the whole amount is refused too, not cut to its last digits
        small.text.replace(0, small.text.length, "123456")
        assertEquals(digits, states.last().amount.substringBefore('.'))
    }
}
