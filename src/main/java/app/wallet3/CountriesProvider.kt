/*
 * Exposes the country list from a list use case as a CountriesRepository. Both subscription and
 * delivery happen on the main thread.
 */
package app.wallet3

import app.terminal.SingleListUseCase
import countrylist.CountriesRepository
import io.reactivex.Single
import app.payments3.Country
import schedulers.SchedulersProvider

internal class CountriesProvider(
    private val countriesSource: SingleListUseCase,
    private val schedulersProvider: SchedulersProvider,
) : CountriesRepository {

    override fun fetchCountries(): Single<List<Country>> {
        // The use case is called with Unit as its only argument.
        return countriesSource.get(Unit)
            .subscribeOn(schedulersProvider.mainThread())
            .observeOn(schedulersProvider.mainThread())
    }
}
