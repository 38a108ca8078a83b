/*
 * Builds the card details MVI store by handing MviStore the starting state, a newly created
 * CardDetailsReducer and the five injected middlewares collected into one set. The class adds no
 * behaviour of its own; how updates reach the middlewares and reducer is decided by MviStore.
 */
package app.carddetails

import app.cards.details.CardDetailsEffect
import app.cards.details.CardDetailsState
import app.cards.details.CardDetailsUpdate
import app.cards.details.CardNavigationEvent
import app.feature.carddetails.CardDeleter
import app.feature.carddetails.CardDetailsLoader
import app.feature.carddetails.CardDetailsNavigationMiddleware
import app.feature.carddetails.CardLookupLoader
import app.feature.carddetails.CardStatusUpdater
import app.mvi.MviStore
import schedulers.SchedulersProvider

/**
 * The parameter names do not match their types; CardDetailsModule supplies each one by resolving
 * its type.
 */
class CardDetailsStore(
    schedulersProvider: SchedulersProvider,
    cardDetailsMiddleware: CardLookupLoader,
    cardDetailsOperationMiddleware: CardDeleter,
    cardDetailsNavigationMiddleware: CardDetailsNavigationMiddleware,
    cardSensitiveInfoMiddleWare: CardDetailsLoader,
    cardDetailsBalanceConcealmentMiddleware: CardStatusUpdater,
    initialState: CardDetailsState
) : MviStore<CardDetailsState, CardDetailsUpdate, CardDetailsEffect, CardNavigationEvent>(
    schedulersProvider = schedulersProvider,
    initialState = initialState,
    reducer = CardDetailsReducer(),
    middlewares = setOf(
        cardDetailsMiddleware,
        cardDetailsOperationMiddleware,
        cardDetailsNavigationMiddleware,
        cardSensitiveInfoMiddleWare,
        cardDetailsBalanceConcealmentMiddleware
    )
)
