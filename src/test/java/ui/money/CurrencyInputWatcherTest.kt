package ui.money

import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import apptest.AppTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Locale

/** The amount field's rule: a digit typed into a zero amount gives that amount with its fraction. */
@RunWith(AppTestRunner::class)
class CurrencyInputWatcherTest {
    private lateinit var field: EditText
    private lateinit var watcher: CurrencyInputWatcher
    private val states = mutableListOf<CurrencyInputWatcher.State>()

    @Before
    fun setUp() {
        field = EditText(RuntimeEnvironment.getApplication())
        watcher = CurrencyInputWatcher(
            selectionStart = { field.selectionStart },
            setSelection = { field.setSelection(it) },
            computeOldState = {},
            onStateChanged = { states += it },
            onConfigure = { _, _ -> }
        )
        watcher.updateConfig(CurrencyInputWatcher.Config(locale = Locale.US))
        field.setText("0.00")
        watcher.setText("0.00")
        field.addTextChangedListener(watcher)
    }

    @Test
    fun typingIntoZeroGivesTheAmountWithItsFraction() {
        field.setSelection(0)
        field.text.insert(0, "5")
        assertEquals("5.00", field.text.toString())
        assertEquals("5.00", states.last().amount)
    }
}
