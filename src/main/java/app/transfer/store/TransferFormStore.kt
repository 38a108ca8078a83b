package app.transfer.store

import app.calculator.TextValidator
import app.di.input.ReceiverMobileMoneyReducer
import app.mvi.Middleware
import app.mvi.MviStore
import app.payment7.PromoCodeEffects
import app.receiver.state.ReceiverMobileMoneyState
import app.transfer.confirm.NavigationMiddleware
import app.transfer3.NavigationCommand
import app.transfer3.TransferEvent3
import schedulers.SchedulersProvider
import strings.StringProvider

/**
 * Store of the mobile-money receiver screen: ReceiverMobileMoneyReducer with the promo-code
 * navigation and clearing middlewares, built like the other receiver stores.
 */
class TransferFormStore(
    schedulersProvider: SchedulersProvider,
    initialState: ReceiverMobileMoneyState,
    credentialsValidator: TextValidator,
    stringProvider: StringProvider,
    promoCodeNavigationMiddleware: NavigationMiddleware<ReceiverMobileMoneyState, TransferEvent3, app.mvi.Event, NavigationCommand>,
    clearPromoCodeMiddleware: PromoCodeEffects<ReceiverMobileMoneyState, TransferEvent3, app.mvi.Event, NavigationCommand>
) : MviStore<ReceiverMobileMoneyState, TransferEvent3, app.mvi.Event, NavigationCommand>(
    schedulersProvider = schedulersProvider,
    reducer = ReceiverMobileMoneyReducer(credentialsValidator, stringProvider),
    middlewares = setOf<Middleware<ReceiverMobileMoneyState, TransferEvent3, app.mvi.Event, NavigationCommand>>(
        promoCodeNavigationMiddleware,
        clearPromoCodeMiddleware
    ),
    initialState = initialState
)
