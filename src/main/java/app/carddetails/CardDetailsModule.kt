/*
 * Registers Koin factory definitions for the card details screen: five middleware classes, each
 * built from dependencies resolved with get(), and a CardDetailsStore that resolves those same
 * middlewares from the container by type. Every definition is a factory, so each resolution
 * creates new instances and every store receives its own middleware objects. The store definition
 * also reads a CardDetailsState from its definition parameters, so callers have to supply one, for
 * example through parametersOf, when they resolve the store.
 */
package app.carddetails

import app.cards.details.CardDetailsState
import app.feature.carddetails.CardDeleter
import app.feature.carddetails.CardDetailsLoader
import app.feature.carddetails.CardDetailsNavigationMiddleware
import app.feature.carddetails.CardLookupLoader
import app.feature.carddetails.CardStatusUpdater
import org.koin.core.module.Module
import org.koin.dsl.module

object CardDetailsModule {

    val module: Module = module {

        factory<CardLookupLoader> {
            CardLookupLoader(
                cardsRepository = get(),
                appErrorHandler = get()
            )
        }

        factory<CardDeleter> {
            CardDeleter(
                cardsRepository = get(),
                appErrorHandler = get()
            )
        }

        // This middleware depends on a feature state provider and analytics rather than on a
        // repository and error handler like the loaders above it.
        factory<CardDetailsNavigationMiddleware> {
            CardDetailsNavigationMiddleware(
                featureStateProvider = get(),
                cardAnalyticsProvider = get()
            )
        }

        factory<CardDetailsLoader> {
            CardDetailsLoader(
                cardsRepository = get(),
                cardDetailsAnalyticProviders = get(),
                appErrorHandler = get()
            )
        }

        // Receives the card details repository, unlike the loaders above, which take the cards
        // repository.
        factory<CardStatusUpdater> {
            CardStatusUpdater(
                cardDetailsRepository = get()
            )
        }

        // The initial state is supplied as the first definition parameter.
        factory<CardDetailsStore> { (cardDetailsState: CardDetailsState) ->
            CardDetailsStore(
                schedulersProvider = get(),
                cardDetailsMiddleware = get(),
                cardDetailsOperationMiddleware = get(),
                cardDetailsNavigationMiddleware = get(),
                cardSensitiveInfoMiddleWare = get(),
                cardDetailsBalanceConcealmentMiddleware = get(),
                initialState = cardDetailsState
            )
        }
    }
}
