/*
 * Contract for asynchronously fetching suggested values for a currency.
 */
package app.currency2

import app.payments3.Currency2
import suggestions.SuggestedValues
import io.reactivex.Single

interface LimitsProvider {
    fun fetchLimits(currency: Currency2): Single<SuggestedValues>
}
