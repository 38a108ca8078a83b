package rules

import android.app.Application
import android.widget.EditText
import app.language.LocalizedResources
import app.payments3.Currency2
import app.payments3.StringAmount
import app.ui.widgets.addDecimalFilter
import app.util3.formatCardNumber
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.Locale

/** The money and text formatting the screens share: amounts in the app language, the amount field's filter, card numbers. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FormatRulesTest {
    private val app = RuntimeEnvironment.getApplication()
    private val defaultLocale = Locale.getDefault()

    @After
    fun restoreLocale() = Locale.setDefault(defaultLocale)

    private val eur = Currency2.StandardCurrency.EuroCurrency

    @Test
    fun amountsFollowTheCurrencyAndTheAppLanguage() {
        val en = LocalizedResources(app, "en")
        assertEquals("€1,234.50", en.formatCurrency(StringAmount("1234.5", eur), null))
        assertEquals("€1,234.500", en.formatCurrency(StringAmount("1234.5", eur), 3))
        assertEquals("€0", en.formatCurrency(StringAmount("0.00", eur), 2)) // zero shows no fraction
        assertEquals("¥1,235", en.formatCurrency(StringAmount("1234.6", Currency2.OtherCurrency("JPY", 0)), null))
        assertEquals("n/a", en.formatCurrency(StringAmount("n/a", eur), null)) // no number: shown as it came
        val de = LocalizedResources(app, "de")
        assertEquals("1.234,50 €", de.formatCurrency(StringAmount("1234.5", eur), null).replace('\u00a0', ' '))
    }

    @Test
    fun currencyNamesAreCapitalisedAndTheSomNamedInRussian() {
        val ru = LocalizedResources(app, "ru")
        assertEquals("Доллар США", ru.getCurrencyDisplayName("USD"))
        assertEquals("Rus localized kyrgyz currency", ru.getCurrencyDisplayName("KGS"))
        val en = LocalizedResources(app, "en")
        assertEquals("Euro", en.getCurrencyDisplayName("EUR"))
        assertEquals(java.util.Currency.getInstance("KGS").getDisplayName(Locale("en")), en.getCurrencyDisplayName("KGS"))
    }

    @Test
    fun amountFieldTakesTwelveDigitsAndTwoDecimalsWithEitherSeparator() {
        val field = EditText(app).apply { addDecimalFilter() }
        field.setText("12.3")
        field.text.append("4")
        assertEquals("12.34", field.text.toString())
        field.text.append("5") // a third decimal
        field.text.append(".")  // a second separator
        assertEquals("12.34", field.text.toString())
        field.setText("")
        field.text.append("7,5") // a comma is typed as the point
        assertEquals("7.5", field.text.toString())
        field.setText("123456789012")
        field.text.insert(0, "9")
        assertEquals("123456789012", field.text.toString())
        field.text.insert(12, ".99")
        assertEquals("123456789012.99", field.text.toString())
    }

    @Test
    fun cardNumberIsGroupedOnlyWhenFull() {
        assertEquals("1234 5678 9012 3456", "1234567890123456".formatCardNumber())
        assertEquals("1234 ∙∙∙∙ 9012 3456", "1234 xxxx 9012 3456".formatCardNumber())
        assertEquals("1234 5678 901", "1234 5678 901".formatCardNumber()) // any other length as it came
    }
}
