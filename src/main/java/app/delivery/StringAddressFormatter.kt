/*
 * Formats an address as multi-line text. The country code is looked up in the given list inside a
 * Single, so the lookup runs only on subscription. Each non-null part of the address is then
 * appended in a fixed order, with the flat number wrapped in a localized pattern.
 */
package app.delivery

import app.payments3.Country
import app.profile.settings.Profile
import com.zallavo.wallet.R
import io.reactivex.Single
import strings.StringProvider
import option.NoneOption
import option.Option
import option.toOption

internal class StringAddressFormatter(private val stringProvider: StringProvider): AddressFormatter {

    override fun format(address: Profile.Address, countries: List<Country>): Single<String> {
        // Passes this formatter to the companion builder, which has no instance of its own and
        // needs it to reach stringProvider.
        return findCountry(countries, address.country)
            .map { buildAddressText(address, this, it) }
    }

    private fun findCountry(
        countries: List<Country>,
        code: Int?
    ): Single<Option<Country>> = Single.fromCallable {
        findCountryByCode(code, countries)
    }

    companion object {

        private fun findCountryByCode(
            code: Int?,
            countries: List<Country>
        ): Option<Country> = when (code) {
            // A null code gives NoneOption without scanning the list. Otherwise the result is the
            // first country with an equal code, or none when nothing matches.
            null -> NoneOption
            else -> countries.find {
                it.code == code
            }.toOption()
        }

        private fun buildAddressText(
            address: Profile.Address,
            formatter: StringAddressFormatter,
            option: Option<Country>
        ): String {

            val country = option.value

            // A missing part is skipped together with its separator. Example: flat 4, number 12,
            // street Main St, city Rome, no country and postal 00100 give the flat pattern text,
            // then ", 12 Main St", a newline, "Rome", a newline and "00100". Nothing is appended
            // after the postal code.
            return buildString {

                address.flatNumber?.let {
                    append(
                        formatter.stringProvider.getString(
                            R.string.delivery_info_address_flat_pattern,
                            it
                        ), ", "
                    )
                }

                address.streetNumber?.let { append(it, " ") }

                address.streetName?.let { append(it, "\n") }

                address.city?.let { append(it, "\n") }

                country?.name?.let { append(it, "\n") }

                address.postalCode?.let { append(it, "") }
            }
        }
    }
}
