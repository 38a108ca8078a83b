/*
 * Assembles the receiver card screen's MVI store from injected parts and hands them all to
 * MviStore. These are a CardInputReducer built here from the string provider and text validator,
 * four middlewares, the schedulers and the initial state.
 */
package app.screen2

import app.calculator.TextValidator
import app.di6.CardInputReducer
import app.mvi.MviStore
import app.receiver.state.ReceiverCardStateOld
import app.residence.effects.CardCountryCheckFeature
import app.residence.effects.CardSaveEpic
import app.residence.effects.CardSelectViewModel
import app.residence.effects.ReceiverEffects
import schedulers.SchedulersProvider
import app.screen3.CardScreenEvent
import app.screen3.CardScreenNavigation
import strings.StringProvider
import app.transfer3.CardInputAction

/**
 * Each store builds its own reducer. setOf keeps insertion order (card check, continue, analytics,
 * then external screening), which differs from the parameter order, and it collapses middlewares
 * that are equal to one another into a single entry.
 */
class CardScreenStore constructor(
    schedulersProvider: SchedulersProvider,
    initialState: ReceiverCardStateOld,
    cardCheckMiddleware: CardCountryCheckFeature<ReceiverCardStateOld, CardInputAction, CardScreenEvent, CardScreenNavigation>,
    continueMiddleware: CardSelectViewModel,
    analyticsMiddleware: ReceiverEffects<ReceiverCardStateOld, CardInputAction, CardScreenEvent, CardScreenNavigation>,
    externalScreeningMiddleware: CardSaveEpic<ReceiverCardStateOld, CardInputAction, CardScreenEvent, CardScreenNavigation>,
    stringProvider: StringProvider,
    credentialsValidator: TextValidator
) : MviStore<ReceiverCardStateOld, CardInputAction, CardScreenNavigation, CardScreenEvent>(
    schedulersProvider = schedulersProvider,
    reducer = CardInputReducer(
        stringProvider = stringProvider,
        credentialsValidator = credentialsValidator,
    ),
    middlewares = setOf(
        cardCheckMiddleware,
        continueMiddleware,
        analyticsMiddleware,
        externalScreeningMiddleware
    ),
    initialState = initialState
)
