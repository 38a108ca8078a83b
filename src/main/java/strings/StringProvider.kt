package strings

import app.payments3.StringAmount
import com.zallavo.wallet.R

/**
 * Strings, plurals and formatted amounts in the app language (see LocalizedResources). The other
 * names below are the ones callers use for the same lookups.
 */
interface StringProvider {

    fun getString(id: Int): String

    fun getPluralString(id: Int, quantity: Int): String

    fun formatString(id: Int, vararg args: Any?): String

    fun getPluralStringFormatted(id: Int, quantity: Int, vararg formatArgs: Any?): String

    fun getCurrencyDisplayName(currencyName: String): String

    fun formatCurrency(amount: StringAmount, fractionDigits: Int?): String

    fun getString(id: Int, vararg args: Any?): String = formatString(id, *args)

    fun format(id: Int, vararg args: Any?): String = formatString(id, *args)

    fun getFormattedString(id: Int, vararg args: Any?): String = formatString(id, *args)

    /** With no arguments the count fills the placeholder, as the callers that give none expect. */
    fun getQuantityString(id: Int, quantity: Int, vararg formatArgs: Any?): String =
        getPluralStringFormatted(id, quantity, *formatArgs.ifEmpty { arrayOf(quantity) })

    fun getPlural(id: Int, quantity: Int, vararg formatArgs: Any?): String = getQuantityString(id, quantity, *formatArgs)

    fun formatAmount(amount: StringAmount, fractionDigits: Int? = null): String = formatCurrency(amount, fractionDigits)

    fun formatAmountPrecise(amount: StringAmount, fractionDigits: Int): String = formatCurrency(amount, fractionDigits)

    /** The string whose resource name is [key], or null for no key or an unknown one. */
    fun getStringByKey(key: String?): String? {
        if (key.isNullOrEmpty()) return null
        val id = runCatching { R.string::class.java.getField(key).getInt(null) }.getOrNull() ?: return null
        return getString(id)
    }
}
