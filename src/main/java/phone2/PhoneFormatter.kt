/*
 * Contract for formatting a phone number synchronously and for loading the country list
 * asynchronously.
 */
package phone2

import app.auth2.FormatCountry
import io.reactivex.Single

interface PhoneFormatter {

    fun formatPhone(phone: String): PhoneFormatResult

    fun loadCountries(): Single<List<FormatCountry>>
}
