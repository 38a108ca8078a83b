/*
 * Handles AuthorizationHeaderNotRequired actions. It looks up the stored payment result for the
 * latest state's paymentIdHash and requires its code to be PAID, then calls cancelPayment for
 * nextPaymentId. If that succeeds, it sends GoToConfirmation. A result that is not PAID sends
 * GoToFailResult, and any other failure emits InitNextPaymentFailed. The middleware never emits
 * actions of its own; it works only through side effects on the two consumers.
 */
package com.zallavo.domain.stores.cardpaymentexternalterminal.middlewares

import cardpayment.AuthorizationState
import cardpayment.CardPaymentExternalTerminalState
import cardpayment.CardPaymentFailureState
import cardpayment.CardPaymentNavigationState
import app.cards.CardStorage
import app.error.ErrorHandler
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom
import app.mvi.LoggingMiddleware
import app.payment.card.CardPaymentApi
import app.payments3.PaymentState
import app.payment5.PaymentResult

class CardPaymentExternalSuccessResultNavigationMiddleware(
    private val cardPaymentsRepository: CardPaymentApi,
    private val paymentResultRepository: CardStorage,
    private val appErrorHandler: ErrorHandler
) : LoggingMiddleware<CardPaymentExternalTerminalState, AuthorizationState, CardPaymentFailureState, CardPaymentNavigationState>() {


    /**
     * Each action is paired with the most recent state, and actions that arrive before any state
     * are dropped. switchMap disposes a check that is still running when a newer action arrives.
     */
    override fun bind(
        states: Observable<CardPaymentExternalTerminalState>,
        actions: Observable<AuthorizationState>,
        events: Consumer<CardPaymentFailureState>,
        navigationCommands: Consumer<CardPaymentNavigationState>
    ): Observable<AuthorizationState> =
        actions.ofType(AuthorizationState.AuthorizationHeaderNotRequired::class.java)
            .withLatestFrom(states)
            .switchMap { (_, state) ->
                handleState(
                    state,
                    navigationCommands,
                    events
                )
            }

    /**
     * A lookup that fails or finds nothing becomes PAYMENT_IN_PROGRESS. That value fails
     * checkPaid, so the flow ends on the fail result screen rather than the generic error.
     * Observable.never() keeps the inner stream open, without emitting anything, until switchMap
     * replaces it.
     */
    private fun handleState(
        state: CardPaymentExternalTerminalState,
        navigationCommands: Consumer<CardPaymentNavigationState>,
        events: Consumer<CardPaymentFailureState>
    ): Observable<AuthorizationState> = paymentResultRepository.getPayment(state.paymentIdHash)
        .onErrorComplete()
        .defaultIfEmpty(PaymentResult(PaymentState.PAYMENT_IN_PROGRESS, false))
        .doOnSuccess { checkPaid(it) }
        .flatMapCompletable { confirmPayment(state, it) }
        .doOnComplete { emitSuccess(navigationCommands, state) }
        .doOnError { handleError(navigationCommands, state, events, it) }
        .andThen(Observable.never())

    /**
     * Throwing here turns a found result into an error, which then reaches handleError.
     */
    private fun checkPaid(it: PaymentResult) {
        if (it.code != PaymentState.PAID) {
            throw NotSuccessfulPaymentStateException()
        }
    }

    /**
     * Returns the Completable from cancelPayment for state.nextPaymentId.
     */
    private fun confirmPayment(
        state: CardPaymentExternalTerminalState,
        it: PaymentResult
    ) = cardPaymentsRepository.cancelPayment(state.nextPaymentId)

    private fun emitSuccess(
        navigationCommands: Consumer<CardPaymentNavigationState>,
        state: CardPaymentExternalTerminalState
    ) = navigationCommands.accept(
        CardPaymentNavigationState.GoToConfirmation(
            state.cardId,
            state.cardPaymentFlow,
            state.nextPaymentId,
            state.initialPaymentAmount
        )
    )

    /**
     * Every error passes through appErrorHandler, but its message is used only for
     * InitNextPaymentFailed. A NotSuccessfulPaymentStateException navigates to GoToFailResult
     * instead.
     */
    private fun handleError(
        navigationCommands: Consumer<CardPaymentNavigationState>,
        state: CardPaymentExternalTerminalState,
        events: Consumer<CardPaymentFailureState>,
        it: Throwable
    ) {
        val errorMessage = appErrorHandler.handle(it)

        if (it is NotSuccessfulPaymentStateException)
            navigationCommands.accept(
                CardPaymentNavigationState.GoToFailResult(
                    state.cardId,
                    state.cardPaymentFlow
                )
            )
        else
            events.accept(CardPaymentFailureState.InitNextPaymentFailed(errorMessage))
    }

    /**
     * Marks a result whose code is not PAID, so handleError can tell it apart from other failures.
     */
    class NotSuccessfulPaymentStateException : Exception()
}
