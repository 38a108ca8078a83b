package pickaddress.data

import app.notifications.NotificationSource
import messaging.ConversationAction
import messaging.DisplayEvent
import currency.rates.CurrencyRateSource
import io.reactivex.Single
import language.AppLanguageProvider
import schedulers.SchedulersProvider

/**
 * Loads the list from strapiSource in the current app language.
 */
class PlacePredictionRepository(
    private val schedulersProvider: SchedulersProvider,
    private val strapiSource: NotificationSource,
    private val localProvider: AppLanguageProvider,
) : CurrencyRateSource {
    override fun fetchRates(fromCountry: String, toCountry: String): Single<List<DisplayEvent>> {
        // subscribeOn covers the whole chain, so both the language lookup and the request run on
        // io. Results arrive there too.
        return localProvider.getLanguageSingle()
            .flatMap { fetchPredictions(fromCountry, toCountry, it) }
            .subscribeOn(schedulersProvider.io())
    }

    /**
     * Errors are turned into an empty list, so callers cannot tell a failed request from no
     * results.
     */
    private fun fetchPredictions(
        fromCountry: String,
        toCountry: String,
        currentLocale: String
    ): Single<List<DisplayEvent>> {
        return strapiSource.fetchNotifications(
            ConversationAction.Transfer(
                currentLocale,
                fromCountry,
                toCountry
            )
        )
            // A failed request yields an empty list
            .onErrorReturn { emptyList() }
    }
}
