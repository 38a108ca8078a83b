/*
 * Robolectric tests that feed fixed inputs to the shared formatting helpers and the design-system
 * views, then check what comes out. Amounts and currency names are formatted through a
 * LocalizedResources built for one app language. The decimal filter is driven by edits on a plain
 * EditText, and card grouping by calls on strings. Views are inflated or built under the app
 * theme, given a state through applyState, and then inspected. The JVM default locale is captured
 * when the test instance is made and set back after each test.
 */
package rules

import android.app.Application
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.text.bold
import androidx.core.text.buildSpannedString
import androidx.core.text.italic
import androidx.core.view.allViews
import app.details.json.DetailsComponentJsonMapper
import app.language.LocalizedResources
import app.payments3.Currency2
import app.payments3.StringAmount
import app.payments3.TransferCountry
import app.ui.widgets.addDecimalFilter
import app.util3.formatCardNumber
import com.zallavo.ui.component.DetailsComponent
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.ButtonPrimary
import com.zallavo.ui.widget.InputField
import com.zallavo.ui.widget.LargeInputField
import com.zallavo.wallet.R
import com.zallavo.worldData.domain.WorldDataProvider
import io.reactivex.Single
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import soldatix.ButtonStateMapper

/**
 * The formatting the screens share (amounts in the app language, the amount field's filter, card numbers)
 * and the design system's views: what they show from the state they are given, and the details' state as its
 * screen's JSON holds it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UikitFormatRulesTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit 4 makes a new instance for each test, so this holds the default locale as it was when
     * that test started.
     */
    private val defaultLocale = Locale.getDefault()

    @After
    fun restoreLocale() = Locale.setDefault(defaultLocale)

    private val eur = Currency2.StandardCurrency.EuroCurrency

    @Test
    fun amountsAndCurrencyNamesFollowTheAppLanguage() {
        val en = LocalizedResources(app, "en")
        assertEquals("€1,234.50", en.formatCurrency(StringAmount("1234.5", eur), null))
        assertEquals("€1,234.500", en.formatCurrency(StringAmount("1234.5", eur), 3))
        assertEquals("€0", en.formatCurrency(StringAmount("0.00", eur), 2)) // zero shows no fraction
        // The currency is built with 0 fraction digits, so 1234.6 rounds to the whole number 1,235
        // and no decimal part is shown.
        assertEquals("¥1,235", en.formatCurrency(StringAmount("1234.6", Currency2.OtherCurrency("JPY", 0)), null))
        assertEquals("n/a", en.formatCurrency(StringAmount("n/a", eur), null)) // no number: shown as it came
        val de = LocalizedResources(app, "de")
        // German output has a non-breaking space before the euro sign; it is swapped for a plain
        // space so the literal can match.
        assertEquals("1.234,50 €", de.formatCurrency(StringAmount("1234.5", eur), null).replace('\u00a0', ' '))
        // currency names start with a capital; in Russian the som has the app's own name
        val ru = LocalizedResources(app, "ru")
        assertEquals("Доллар США", ru.getCurrencyDisplayName("USD"))
        assertEquals("Rus localized kyrgyz currency", ru.getCurrencyDisplayName("KGS"))
        val english = LocalizedResources(app, "en")
        assertEquals("Euro", english.getCurrencyDisplayName("EUR"))
        // The expected text comes from the JDK's own English name for KGS, so in English only
        // Russian gets the app's own name.
        assertEquals(java.util.Currency.getInstance("KGS").getDisplayName(Locale("en")), english.getCurrencyDisplayName("KGS"))
    }

    @Test
    fun amountFieldTakesTwelveDigitsAndTwoDecimalsWithEitherSeparator() {
        // A bare EditText is enough here, because the filter works on every edit made to the
        // field's text.
        val field = EditText(app).apply { addDecimalFilter() }
        field.setText("12.3")
        // Appending "4" to "12.3" brings it to two decimals, which is still allowed; the next two
        // appends are rejected and leave "12.34".
        field.text.append("4")
        assertEquals("12.34", field.text.toString())
        field.text.append("5") // a third decimal
        field.text.append(".")  // a second separator
        assertEquals("12.34", field.text.toString())
        field.setText("")
        field.text.append("7,5") // a comma is typed as the point
        assertEquals("7.5", field.text.toString())
        field.setText("123456789012")
        // Putting "9" in front of 12 integer digits would make 13, so the edit is dropped.
        field.text.insert(0, "9")
        assertEquals("123456789012", field.text.toString())
        // Inserting ".99" after the 12 digits keeps the integer part at 12 and adds two decimals,
        // so it is accepted.
        field.text.insert(12, ".99")
        assertEquals("123456789012.99", field.text.toString())
    }

    @Test
    fun cardNumberIsGroupedOnlyWhenFull() {
        assertEquals("1234 5678 9012 3456", "1234567890123456".formatCardNumber())
        assertEquals("1234 ∙∙∙∙ 9012 3456", "1234 xxxx 9012 3456".formatCardNumber())
        assertEquals("1234 5678 901", "1234 5678 901".formatCardNumber()) // any other length as it came
    }

    private val context = ContextThemeWrapper(app, R.style.AppTheme)

    /**
     * Searches depth-first and returns the first child that is an instance of type. When nothing
     * matches, firstNotNullOf throws; runCatching turns a failed subtree into null so the search
     * moves on to the next sibling. Only a miss at the top level throws.
     */
    private fun <T : View> ViewGroup.find(type: Class<T>): T =
        (0 until childCount).map { getChildAt(it) }.firstNotNullOf { if (type.isInstance(it)) type.cast(it) else (it as? ViewGroup)?.let { g -> runCatching { g.find(type) }.getOrNull() } }

    @Test
    fun inputFieldShowsErrorAndHelperFromItsState() {
        // This dialog layout is inflated with no parent, only to host a themed LargeInputField.
        val screen = LayoutInflater.from(context).inflate(R.layout.dialog_connect_with_us_comment, null) as ViewGroup
        val field = screen.findViewById<LargeInputField>(R.id.vFendaVexDialogEditText)!!
        val views = field.internalBinding
        // Returns null for a hidden view, so each check covers both visibility and text.
        fun shown(v: TextView) = if (v.visibility == View.VISIBLE) v.text.toString() else null
        // cursorStart 10 and cursorEnd -1 lie outside the three-character text; the check below
        // expects them clamped to 3 and 0.
        val state = InputField.State(label = "Amount", text = "abc", isEnabled = true, cursorStart = 10, cursorEnd = -1)
        field.applyState(state.copy(error = "Too much", description = "Up to 100"))
        assertEquals("Too much" to "Up to 100", shown(views.errorView) to shown(views.descriptionView))
        field.applyState(state.copy(error = "Too much"))
        assertEquals("Too much" to null, shown(views.errorView) to shown(views.descriptionView))
        field.applyState(state.copy(description = "Up to 100"))
        assertEquals(null to "Up to 100", shown(views.errorView) to shown(views.descriptionView))
        field.applyState(state)
        assertEquals(null to null, shown(views.errorView) to shown(views.descriptionView))
        // the cursor is kept inside the text; a disabled state disables the field's editor
        assertEquals(3 to 0, views.editText.selectionStart to views.editText.selectionEnd)
        field.applyState(state.copy(isEnabled = false))
        assertFalse(field.isEnabled || views.editText.isEnabled)
    }

    @Test
    fun inputFieldsEndIconShowsAndTakesTaps() {
        val screen = LayoutInflater.from(context).inflate(R.layout.dialog_connect_with_us_comment, null) as ViewGroup
        val field = screen.findViewById<LargeInputField>(R.id.vFendaVexDialogEditText)!!
        var taps = 0
        field.onIconClick = { taps++ }
        // The icon is set after onIconClick, so the tap below goes to the counter.
        field.setEndIcon(R.drawable.ic_cancel_input) // the clear icon, as a field with text sets it
        val box = field.internalBinding.inputLayout
        assertTrue(box.isEndIconVisible) // shown: a user can tap it
        // single also makes sure that exactly one visible end-icon view exists, so the click
        // reaches the clear icon.
        box.allViews.single { it.id == com.google.android.material.R.id.text_input_end_icon && it.visibility == View.VISIBLE }.performClick() // the error icon shares its id, hidden
        assertEquals(1, taps)
    }

    @Test
    fun buttonTakesClicksOnlyWhenEnabledAndNotLoading() {
        val button = ButtonPrimary(context, Button.State(title = "Pay", loading = false))
        // The progress bar is found once and kept, so the same view is checked under each later
        // state.
        val progress = button.find(ProgressBar::class.java)
        // Loading keeps the button enabled but stops it taking clicks, and it shows the progress
        // bar.
        button.applyState(Button.State(title = "Pay", loading = true))
        assertFalse(button.isClickable)
        assertTrue(button.isEnabled && progress.visibility == View.VISIBLE)
        // A disabled state clears both clickable and enabled and hides the progress bar with GONE.
        button.applyState(Button.State(title = "Pay", loading = false, enabled = false))
        assertFalse(button.isClickable || button.isEnabled)
        assertEquals(View.GONE, progress.visibility)
        button.applyState(Button.State(title = "Pay", loading = false))
        assertTrue(button.isClickable)
    }

    @Test
    fun detailsTextKeepsItsPlainPartsBetweenStyledOnesWhenWritten() {
        // The flag provider returns 0 for every country; only toJson is called here, on a state
        // built in code.
        val mapper = DetailsComponentJsonMapper(ButtonStateMapper, object : WorldDataProvider {
            override fun getFlagByIso2(isoA2: String): Single<Int> = Single.just(0)
        })
        val text = buildSpannedString { append("Fee "); bold { append("1 EUR") }; append(" and "); italic { append("no tax") } }
        val state = DetailsComponent.State(StringAmount("50", eur), TransferCountry(), StringAmount("49", eur), TransferCountry(), listOf(DetailsComponent.Detail(text)), Button.ButtonState(), false)
        // Each span of the first detail's text is written as an object with a type and its text.
        // The expected list shows that the plain runs before and between the styled runs are kept
        // as TEXT entries.
        val parts = mapper.toJson(state).getJSONArray("details").getJSONObject(0).getJSONArray("text_spans")
        assertEquals(listOf("TEXT:Fee ", "BOLD:1 EUR", "TEXT: and ", "ITALIC:no tax"),
            (0 until parts.length()).map { parts.getJSONObject(it).let { p -> p.getString("type") + ":" + p.getString("text") } })
    }
}
