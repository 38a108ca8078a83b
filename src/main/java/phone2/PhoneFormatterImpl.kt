/*
 * Formats phone numbers by choosing a country mask from the number's leading digits and applying
 * it with the Decoro mask library. It also exposes the country list as a Single. formatPhone
 * strips plus signs, turns a leading 8 into 7 and takes up to four leading digits. It then asks
 * findMask, which calls findCountry, for the longest matching prefix, and prefixes the masked
 * digits with "+". Every lookup reads the list again from CountryProvider.
 */
package phone2

import android.content.Context
import app.auth2.FormatCountry
import app.wallet.countries.CountryProvider
import ru.tinkoff.decoro.parser.UnderscoreDigitSlotsParser
import io.reactivex.Single
import ru.tinkoff.decoro.MaskImpl

internal class PhoneFormatterImpl(
    context: Context
) : PhoneFormatter {

    private val countryProvider: CountryProvider = CountryProvider(context)

    override fun formatPhone(phone: String): PhoneFormatResult {
        val noPlusPhone = phone.replace("+", "")
        // The check is made on the raw input, so only input that starts with 8 is changed. For
        // example, "89123456789" becomes "79123456789" with code "7912", while "+89..." keeps its
        // 8.
        val phoneBody = if (phone.startsWith("8")) {
            noPlusPhone.replaceFirst("8", "7")
        } else {
            noPlusPhone
        }
        // minOf keeps substring in range for short input, so "79" gives the code "79".
        val code = phoneBody.substring(0, minOf(phoneBody.length, 4))
        val mask = findMask(code)
        val unmaskedPhone = applyMask(phoneBody, mask)
        val formattedPhone = "+$unmaskedPhone"

        return PhoneFormatResult(
            formattedPhone = formattedPhone
        )
    }

    override fun loadCountries(): Single<List<FormatCountry>> {
        // The list is read when the Single is subscribed to, on whatever scheduler the caller
        // picks.
        return Single.fromCallable {
            return@fromCallable loadCountryList()
        }
    }

    private fun loadCountryList(): List<FormatCountry> {
        // loadCountries' default: each mask starts with the slots of the country's dialling code.
        val countryList = countryProvider.loadCountries()
        return countryList.toList()

    }

    /**
     * Returns the first country whose code matches exactly, and only then tries a case-insensitive
     * match. A blank code returns null.
     */
    fun findCountry(code: String): FormatCountry? {
        if (code.isBlank()) {
            return null
        }

        var country = countryProvider.loadCountries()
            .firstOrNull { country ->
                country.code == code
            }

        if (country == null) {
            country = countryProvider.loadCountries()
                .firstOrNull { country ->
                    country.code.equals(code, ignoreCase = true)
                }
        }

        return country
    }

    /**
     * Tries prefixes from longest to shortest, and the first country with a mask wins. For "7912"
     * it tries "7912", "791", "79" and "7". Falls back to the "_" mask when none match.
     */
    private fun findMask(enteredCode: String): String {
        if (enteredCode.isNotBlank()) {
            for (i in enteredCode.length downTo 1) {
                val country = findCountry(enteredCode.substring(0, i))
                val mask = country?.mask

                if (mask != null) {
                    return mask
                }
            }
        }
        return "_"
    }

    private fun applyMask(
        phone: String,
        mask: String
    ): String {
        // Underscores in the mask are parsed as digit slots, and the digits of phone are inserted
        // into them from the front.
        val countryMask = UnderscoreDigitSlotsParser().parseSlots(mask)
        val maskedPhone = MaskImpl.createNonTerminated(countryMask)
            .also { mask ->
                mask.insertFront(phone)
            }
        return maskedPhone.toString()
    }
}
