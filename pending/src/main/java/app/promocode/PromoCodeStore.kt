package app.promocode

import app.mvi.MviStore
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
 * The reducer is built here from stringProvider rather than injected, and
 * ExternalTokenTransferEpic is created directly instead of resolved. setOf keeps insertion order,
 * so the middlewares are listed in this order.
 */
internal class PromoCodeStore(
    schedulersProvider: SchedulersProvider,
    initialState: ReceiverState,
    cleverTapMiddleware: TokenCreationMiddleware<ReceiverState, ScreenEvent>,
    stringProvider: StringProvider,
    applyPromoCodeMiddleware: ReceiverScreenViewModel,
    transferCalculationMiddleware: ReceiverScreenLoader,
    promoCodeNavigationMiddleware: NavigationMiddleware,
    clearPromoCodeMiddleware: PromoCodeEffects,
    editSumMiddleware: ReceiverScreenModel,
    navigationAdapterMiddleware: ReceiverTokenEpic,
) : MviStore<ReceiverState, ScreenEvent>(
    schedulersProvider,
    PromoCodeReducer(stringProvider),
    setOf(
        ExternalTokenTransferEpic(),
        navigationAdapterMiddleware,
        cleverTapMiddleware,
        applyPromoCodeMiddleware,
        transferCalculationMiddleware,
        promoCodeNavigationMiddleware,
        clearPromoCodeMiddleware,
        editSumMiddleware,
    ),
    initialState,
)
