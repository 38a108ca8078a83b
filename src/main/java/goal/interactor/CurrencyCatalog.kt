package goal.interactor

import app.payments3.Currency2
import app.payments3.StringAmount
import java.util.Date

/** The currencies a goal can be opened in, and the request that opens one. */
object CurrencyCatalog {

    /** [currencies]: every currency shown (the wallet's and the active goals'); [availableCurrencies]: the wallet's, which a new goal may take. */
    data class Currencies(
        val availableCurrencies: Set<Currency2>,
        val currencies: Set<Currency2>,
    ) {
        /** Currencies that only goals hold. */
        val goalCurrencies: Set<Currency2> get() = currencies - availableCurrencies

        companion object {
            fun empty() = Currencies(emptySet(), emptySet())
        }
    }

    data class CreateGoalRequest(
        val name: String,
        val comment: String?,
        val currency: Currency2,
        val desiredAmount: StringAmount?,
        val desiredDate: Date?,
    )
}
