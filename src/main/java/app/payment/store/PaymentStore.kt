/*
 * An MVI store for card payment results that joins PaymentReducer with three middleware, the given
 * schedulers and an initial CardPaymentResultState.
 */
package app.payment.store

import app.cardpayment2.CardPaymentResultState
import app.cardpayment2.FinalPaymentState
import app.cardpayment2.InitialPaymentState
import app.mvi.MviStore
import card.flow.CardIssueMiddleware
import card.flow.CardNavigationMiddleware
import card.flow.CardTimeoutMiddleware
import schedulers.SchedulersProvider

/**
 * The constructor is internal, so code outside this module gets instances through a factory such
 * as the one in PaymentStoreModule; the three middleware go in as one set.
 */
class PaymentStore internal constructor(
        schedulersProvider: SchedulersProvider,
        middleware: CardIssueMiddleware,
        cardPaymentResultUnresponsiveMiddleware: CardTimeoutMiddleware,
        navigationMiddleware: CardNavigationMiddleware,
        initialState: CardPaymentResultState
) : MviStore<CardPaymentResultState, FinalPaymentState, app.mvi.Event, InitialPaymentState>(
        schedulersProvider,
        PaymentReducer(),
        setOf(middleware, cardPaymentResultUnresponsiveMiddleware, navigationMiddleware),
        initialState
)
