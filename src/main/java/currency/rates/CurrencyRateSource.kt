/*
 * Contract that emits, once, the display events for a country pair.
 */
package currency.rates

import io.reactivex.Single
import messaging.DisplayEvent

interface CurrencyRateSource {

    fun fetchRates(fromCountry: String, toCountry: String): Single<List<DisplayEvent>>
}
