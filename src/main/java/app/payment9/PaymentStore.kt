/*
 * Assembles the payment MVI store from six injected effects, a SchedulersProvider and the given
 * initial state, all passed straight to MviStore. The reducer is not injected: each store
 * constructs its own new PaymentReducer. The initial state is forwarded without changes.
 */
package app.payment9

import app.effects5.ClearInputEffect
import app.effects5.NavigateBackEffect
import app.effects5.PaymentEffect
import app.effects5.RefreshListEffect
import app.effects5.SubmitPaymentEffect
import app.effects5.SyncInputEffect
import app.mvi.MviStore
import payment.PaymentAction
import payment.PaymentNavigation
import payment.PaymentState
import payment.PaymentSubmitAction
import schedulers.SchedulersProvider

/**
 * setOf keeps insertion order, so the middleware set iterates in the order listed here. That order
 * differs from the constructor order, because cardSelectedMiddleware comes last.
 */
class PaymentStore(
    initMiddleware: RefreshListEffect,
    accountSelectedMiddleware: ClearInputEffect,
    cardSelectedMiddleware: SyncInputEffect,
    precalcMiddleware: SubmitPaymentEffect,
    paymentMiddleware: PaymentEffect,
    upgradeBasicAccountMiddleware: NavigateBackEffect,
    schedulersProvider: SchedulersProvider,
    initialState: PaymentState,
) : MviStore<PaymentState, PaymentAction, PaymentSubmitAction, PaymentNavigation>(
    schedulersProvider = schedulersProvider,
    reducer = PaymentReducer(),
    middlewares = setOf(
        initMiddleware,
        accountSelectedMiddleware,
        precalcMiddleware,
        paymentMiddleware,
        upgradeBasicAccountMiddleware,
        cardSelectedMiddleware
    ),
    initialState = initialState,
)
