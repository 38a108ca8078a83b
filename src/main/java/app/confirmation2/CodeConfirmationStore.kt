/*
 * Builds the code confirmation store by passing the MviStore base a new reducer, the five injected
 * effects as middlewares, the schedulers provider and the caller's initial state. The class adds
 * no members of its own.
 */
package app.confirmation2

import app.mvi.MviStore
import payment.confirmation.CountdownEffect
import payment.confirmation.ConfirmPaymentEffect
import payment.confirmation.LoadPaymentIdEffect
import payment.confirmation.LoadPaymentStatusEffect
import payment.confirmation.NavigateBackEffect
import payment.confirmation2.ConfirmationEvent
import payment.confirmation2.ConfirmationOutcome
import payment.confirmation2.ZaltaVoState
import payment.confirmation2.ResultNavigation
import schedulers.SchedulersProvider

/**
 * The parameter names do not match the injected types; for example, codeChangeMiddleware receives
 * a ConfirmPaymentEffect. setOf keeps insertion order.
 */
class CodeConfirmationStore(
    codeChangeMiddleware: ConfirmPaymentEffect,
    navigationMiddleware: NavigateBackEffect,
    resendConfirmationMiddleware: LoadPaymentStatusEffect,
    smsReceiverMiddleware: LoadPaymentIdEffect,
    resendCountdownMiddleware: CountdownEffect,
    schedulersProvider: SchedulersProvider,
    initialState: ZaltaVoState,
) : MviStore<
        ZaltaVoState,
        ConfirmationEvent,
        ConfirmationOutcome,
        ResultNavigation,
        >(
    schedulersProvider = schedulersProvider,
    reducer = CodeConfirmationReducer(),
    middlewares = setOf(
        codeChangeMiddleware,
        navigationMiddleware,
        resendConfirmationMiddleware,
        smsReceiverMiddleware,
        resendCountdownMiddleware
    ),
    initialState = initialState
)
