/*
 * Assembles the external terminal MVI store from the schedulers, a new VelsaNixReducer, the init,
 * success and fail middlewares, and the initial state.
 */
package velsanix

import cardpayment.AuthorizationState
import cardpayment.CardPaymentExternalTerminalState
import cardpayment.CardPaymentFailureState
import cardpayment.CardPaymentNavigationState
import com.zallavo.domain.stores.cardpaymentexternalterminal.middlewares.CardPaymentExternalSuccessResultNavigationMiddleware
import app.mvi.MviStore
import schedulers.SchedulersProvider
import terminalmiddlewares.CardPaymentExternalFailMiddleware
import terminalmiddlewares.CardPaymentExternalInitMiddleware

/**
 * Each store makes its own reducer. The middlewares arrive through the constructor, which
 * VelsaNixModule fills from Koin, and are handed to the base class as one set.
 */
class VelsaNixStore(
    schedulersProvider: SchedulersProvider,
    initMiddleware: CardPaymentExternalInitMiddleware,
    successMiddleware: CardPaymentExternalSuccessResultNavigationMiddleware,
    failMiddleware: CardPaymentExternalFailMiddleware,
    initialState: CardPaymentExternalTerminalState
) : MviStore<CardPaymentExternalTerminalState, AuthorizationState, CardPaymentFailureState, CardPaymentNavigationState>(
    schedulersProvider,
    VelsaNixReducer(),
    setOf(
        initMiddleware,
        successMiddleware,
        failMiddleware
    ),
    initialState
)
