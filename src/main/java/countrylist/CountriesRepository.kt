package countrylist

import app.payments3.Country
import io.reactivex.Single

/** What app.wallet3.CountriesProvider serves (its members as it overrides them). */
interface CountriesRepository {
    fun fetchCountries(): Single<List<Country>>
}
