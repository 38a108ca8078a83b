/*
 * Serves strings, plurals and currency text from Android Resources rebuilt for the app language.
 * setAppLanguage swaps the resources field and the default Locale. Every getter reads that field,
 * so later calls follow the latest language.
 */
package app.language

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import com.zallavo.wallet.R
import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale
import strings.StringProvider
import app.payments3.StringAmount
import app.util3.currentLocale
import app.util3.localeOf

class LocalizedResources(
    private val context: Context,
    appLanguage: String
) : StringProvider {

    /**
     * Replaced rather than mutated on each language change, and it must be declared before init,
     * which reads it.
     */
    private var resources = context.resources

    init {
        setAppLanguage(appLanguage)
    }

    override fun getString(id: Int) = resources.getString(id)

    override fun getPluralString(id: Int, quantity: Int): String = resources.getQuantityString(id, quantity)

    override fun formatString(id: Int, vararg args: Any?): String = resources.getString(id, *args)

    override fun getPluralStringFormatted(id: Int, quantity: Int, vararg formatArgs: Any?): String =
        resources.getQuantityString(id, quantity, *formatArgs)

    override fun getCurrencyDisplayName(currencyName: String): String {
        val currency = Currency.getInstance(currencyName)
        var localizedName = currency.displayName
        // Capitalizes only the first character, so "euro" becomes "Euro".
        if (localizedName.isNotEmpty()) {
            val firstLetter = localizedName.first()
            val firstLetterString = if (firstLetter.isLowerCase()) {
                firstLetter.titlecase(Locale.getDefault())
            } else {
                firstLetter.toString()
            }
            localizedName = firstLetterString + localizedName.substring(1)
        }
        if (currencyName == "KGS") {
            // Only a Russian resources locale swaps in the dedicated string resource for KGS.
            val locale = resources.localeOf()
            if (locale?.language == "ru") {
                localizedName = getString(R.string.rus_localized_kyrgyz_currency)
            }
        }
        return localizedName
    }

    override fun formatCurrency(amount: StringAmount, fractionDigits: Int?): String {
        val currency = Currency.getInstance(amount.currency.name)
        val locale = resources.localeOf()
        val amountFormatter = locale?.run { NumberFormat.getCurrencyInstance(this) } ?: NumberFormat.getCurrencyInstance()
        amountFormatter.currency = currency
        // Non-numeric input such as "abc" is returned as is.
        val value = try {
            BigDecimal(amount.value)
        } catch (e: NumberFormatException) {
            return amount.value
        }
        // compareTo ignores scale, so "0.00" also counts as zero and prints without decimals.
        // Otherwise an explicit fractionDigits wins, and failing that the currency default
        // applies: with 2 digits, "12.5" prints as 12.50.
        if (value.compareTo(BigDecimal.ZERO) == 0) {
            amountFormatter.setFractionDigits(0)
        } else if (fractionDigits != null) {
            amountFormatter.setFractionDigits(fractionDigits)
        } else {
            amountFormatter.setFractionDigits(currency.defaultFractionDigits)
        }
        return amountFormatter.format(value)
    }

    @SuppressLint("AppBundleLocaleChanges")
    fun setAppLanguage(appLangRaw: String) {
        // "pt-BR" is split into language and region
        val language = if (appLangRaw == "pt-BR") "pt" else appLangRaw
        val region = if (appLangRaw == "pt-BR") "br" else ""
        val locale = Locale(language, region)
        // Skips the rebuild when the target already equals the current locale; "pt-BR" becomes
        // Locale("pt", "br") and "en" becomes Locale("en", "").
        if (locale != context.currentLocale()) {
            val configuration = Configuration(resources.configuration)
            configuration.setLocale(locale)
            // This also changes the process-wide default, which getCurrencyDisplayName relies on
            // for names and capitalization.
            Locale.setDefault(locale)
            resources = context.createConfigurationContext(configuration).resources
        }
    }

    /**
     * Equal min and max fix the digit count, padding or rounding to newValue.
     */
    private fun NumberFormat.setFractionDigits(newValue: Int) {
        minimumFractionDigits = newValue
        maximumFractionDigits = newValue
    }
}
