/*
 * Receives the Country chosen in the country list through onCountrySelected.
 */
package countrylist

import app.payments3.Country

interface CountryListCallback {
    fun onCountrySelected(country: Country)
}
