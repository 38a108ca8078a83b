/*
 * Loads the country list from the wallet data API for the cached store. Errors are remapped with
 * Gson, and each DTO becomes a domain Country.
 */
package app.terminal

import app.country.CountryDto
import app.country.toCountry
import app.network2.RestApiResponse
import app.network2.WalletDataApi
import app.network2.mapErrors
import app.payments3.Country
import com.google.gson.Gson
import io.reactivex.Single

internal class TerminalListUseCase(
    private val terminalV1Api: WalletDataApi,
    private val gson: Gson
) : SingleListUseCase() {

    /**
     * The !! on body() throws if the response has no body. That exception comes out as an error of
     * the Single.
     */
    override fun fetchRemote(args: Unit): Single<List<Country>> = terminalV1Api.getCountries()
        .mapErrors(gson)
        .map { it.body()!!.toDomainList() }

    /**
     * Each DTO is converted in order, and an empty body gives an empty list.
     */
    private fun RestApiResponse<List<CountryDto>>.toDomainList(): List<Country> {
        return body.map { it.toCountry() }
    }
}
