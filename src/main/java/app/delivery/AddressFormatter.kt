/*
 * Turns a profile address and a country list into display text, asynchronously.
 */
package app.delivery

import app.payments3.Country
import app.profile.settings.Profile
import io.reactivex.Single

internal interface AddressFormatter {
    fun format(address: Profile.Address, countries: List<Country>): Single<String>
}
