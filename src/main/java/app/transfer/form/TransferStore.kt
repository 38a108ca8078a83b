/*
 * Builds the store for the transfer form by handing MviStore a TransferReducer made with the given
 * stringProvider, the initial state, the schedulers and seven middlewares. setOf keeps insertion
 * order, so the set holds them in the order listed, but an instance passed twice would appear only
 * once.
 */
package app.transfer.form

import app.mvi.MviStore
import app.paymentmethods.PaymentMethodsDefaultMiddleware
import app.paymentmethods.PaymentMethodsInitializer
import app.paymentmethods.PaymentMethodsListMiddleware
import app.paymentmethods.PaymentMethodsNavigationMiddleware
import app.paymentmethods.PaymentMethodsViewModel
import app.paymentmethods.state.PaymentMethodsState
import app.payment7.PromoCodeEffects
import app.transfer.confirm.NavigationMiddleware
import app.transfer3.DetailsAction2
import app.transfer3.PaymentDestination
import app.mvi.Event
import strings.StringProvider
import schedulers.SchedulersProvider

/**
 * Keeps no fields of its own: every constructor argument is forwarded to MviStore, and
 * stringProvider is used only to build the reducer.
 */
class TransferStore(
    schedulersProvider: SchedulersProvider,
    initialState: PaymentMethodsState,
    stringProvider: StringProvider,
    calculationMiddleware: PaymentMethodsListMiddleware,
    applyPromoCodeMiddleware: PaymentMethodsViewModel,
    transferCalculationMiddleware: PaymentMethodsDefaultMiddleware,
    promoCodeNavigationMiddleware: NavigationMiddleware<PaymentMethodsState, DetailsAction2, Event, PaymentDestination>,
    clearPromoCodeMiddleware: PromoCodeEffects<PaymentMethodsState, DetailsAction2, Event, PaymentDestination>,
    editSumMiddleware: PaymentMethodsInitializer,
    paymentMethodSelectedMiddleware: PaymentMethodsNavigationMiddleware
) : MviStore<PaymentMethodsState, DetailsAction2, Event, PaymentDestination>(
    schedulersProvider = schedulersProvider,
    reducer = TransferReducer(stringProvider = stringProvider),
    middlewares = setOf(
        calculationMiddleware,
        paymentMethodSelectedMiddleware,
        applyPromoCodeMiddleware,
        transferCalculationMiddleware,
        promoCodeNavigationMiddleware,
        clearPromoCodeMiddleware,
        editSumMiddleware
    ),
    initialState = initialState,
)
