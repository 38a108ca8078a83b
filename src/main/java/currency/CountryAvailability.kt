package currency

import app.payments3.TransferCountry

import java.util.LinkedHashSet

/**
 * Returns countries that are available for the current user
 *
 * @param isAuthorized user is authorized and should pass all filters
 * @param unavailableCountries countries that are filtered out for a user who is not authorized
 *
 * @return set of available countries
 */
fun Set<TransferCountry>.filterAvailable(
    isAuthorized: Boolean,
    unavailableCountries: Set<String>
): LinkedHashSet<TransferCountry> = LinkedHashSet(filter { country ->
    isAuthorized || !unavailableCountries.contains(country.isoA3.lowercase())
})
