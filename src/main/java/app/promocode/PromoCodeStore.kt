/*
 * Builds the receiver-screen MVI store from a PromoCodeReducer and a fixed set of middlewares. It
 * passes the injected scheduler provider and initial state through to MviStore. Every middleware
 * except ExternalTokenTransferEpic is injected; that one is created fresh here for each store.
 */
package app.promocode

import app.mvi.Event
import app.mvi.Middleware
import app.mvi.MviStore
import app.mvi.NavigationCommand
import app.payment7.PromoCodeEffects
import app.receiver.ExternalTokenTransferEpic
import app.receiver.ReceiverScreenLoader
import app.receiver.ReceiverScreenModel
import app.receiver.ReceiverScreenViewModel
import app.receiver.ReceiverTokenEpic
import app.receiver.TokenCreationMiddleware
import app.receiver.state2.ReceiverState
import schedulers.SchedulersProvider
import strings.StringProvider
import app.transfer.confirm.NavigationMiddleware
import app.transfer3.ScreenEvent

/**
 * Parameter names and types differ: for example, applyPromoCodeMiddleware is a
 * ReceiverScreenViewModel. Wiring goes by type, so renaming a parameter must be matched in the DI
 * module's named arguments.
 */
internal class PromoCodeStore(
    schedulersProvider: SchedulersProvider,
    initialState: ReceiverState,
    cleverTapMiddleware: TokenCreationMiddleware<ReceiverState, ScreenEvent>,
    stringProvider: StringProvider,
    applyPromoCodeMiddleware: ReceiverScreenViewModel,
    transferCalculationMiddleware: ReceiverScreenLoader,
    promoCodeNavigationMiddleware: NavigationMiddleware<ReceiverState, ScreenEvent, Event, NavigationCommand>,
    clearPromoCodeMiddleware: PromoCodeEffects<ReceiverState, ScreenEvent, Event, NavigationCommand>,
    editSumMiddleware: ReceiverScreenModel,
    navigationAdapterMiddleware: ReceiverTokenEpic,
) : MviStore<ReceiverState, ScreenEvent, Event, NavigationCommand>(
    schedulersProvider,
    PromoCodeReducer(stringProvider),
    setOf<Middleware<ReceiverState, ScreenEvent, Event, NavigationCommand>>(
        ExternalTokenTransferEpic(),
        navigationAdapterMiddleware as Middleware<ReceiverState, ScreenEvent, Event, NavigationCommand>,
        cleverTapMiddleware as Middleware<ReceiverState, ScreenEvent, Event, NavigationCommand>,
        applyPromoCodeMiddleware,
        transferCalculationMiddleware,
        promoCodeNavigationMiddleware,
        clearPromoCodeMiddleware,
        editSumMiddleware,
    ),
    initialState,
)
