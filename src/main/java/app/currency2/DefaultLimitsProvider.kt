/*
 * Supplies suggested values for a currency as a Single whose lookup runs only on subscription,
 * inside fromCallable. The four standard currencies share fixed instances from the companion
 * object; any other currency gets a new SuggestedValues built for it.
 */
package app.currency2

import app.payments3.Currency2
import app.payments3.Currency2.StandardCurrency
import suggestions.SuggestedValues
import io.reactivex.Single

class DefaultLimitsProvider : LimitsProvider {

    override fun fetchLimits(currency: Currency2): Single<SuggestedValues> =
            Single.fromCallable {
                when (currency) {
                    StandardCurrency.EuroCurrency -> standardLimits
                    StandardCurrency.DollarCurrency -> lowLimits
                    // Ruble is the only case with larger amounts (2500, 1000, 100); the other
                    // standard currencies and the fallback all use 100, 25, 10.
                    StandardCurrency.RubleCurrency -> highLimits
                    StandardCurrency.PoundCurrency -> mediumLimits
                    else -> SuggestedValues(currency, "100", "25", "10")
                }
            }

    companion object {

        private val standardLimits = SuggestedValues(StandardCurrency.EuroCurrency, "100", "25", "10")
        private val lowLimits = SuggestedValues(StandardCurrency.DollarCurrency, "100", "25", "10")
        private val highLimits = SuggestedValues(StandardCurrency.RubleCurrency, "2500", "1000", "100")
        private val mediumLimits = SuggestedValues(StandardCurrency.PoundCurrency, "100", "25", "10")
    }
}
