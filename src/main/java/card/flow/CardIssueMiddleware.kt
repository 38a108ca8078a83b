/*
 * Resolves the outcome of a card payment once, based on the first state the store emits. A new
 * flow only reports a close to analytics and emits nothing. A processing flow looks up the stored
 * payment by its hash and turns it into a FinalState. It may then clean up stored data, reports
 * analytics and emits one FinalPaymentStateReceived action. Storage failures are absorbed at every
 * step, so they never make the chain error.
 */
package card.flow

import app.cardpayment2.CardPaymentResultState
import app.cardpayment2.CardPaymentResultState.FinalState
import app.cardpayment2.CardPaymentResultState.InitialState
import app.cardpayment2.FinalPaymentState
import app.cardpayment2.FinalPaymentState.FinalPaymentStateReceived
import app.cardpayment2.InitialPaymentState
import app.cards.CardStorage
import app.model2.OperationStatus
import app.mvi.Middleware
import app.payment5.PaymentResult
import app.payments3.Flow
import app.payments3.PaymentState
import app.screen.ConfirmListener
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.functions.Consumer

internal class CardIssueMiddleware(
    private val paymentResultRepository: CardStorage,
    private val cardIssueAnalyticsProvider: ConfirmListener
) : Middleware<CardPaymentResultState, FinalPaymentState, app.mvi.Event, InitialPaymentState> {

    /**
     * 1. If initial state is [InitialState.InitialStateNew], then report close and finish without result
     * 2. If initial state is [InitialState.InitialStateProcessing], then wait and track result
     */
    override fun bind(
        states: Observable<CardPaymentResultState>,
        actions: Observable<FinalPaymentState>,
        events: Consumer<app.mvi.Event>,
        navigationCommands: Consumer<InitialPaymentState>
    ): Observable<FinalPaymentState> {
        // Only the first state is read, so later states never restart the lookup. An empty Maybe
        // becomes an Observable that completes without emitting.
        return states.firstElement()
            .flatMap { state ->
                when (val initialState = state.initialState) {
                    is InitialState.InitialStateNew -> {
                        cardIssueAnalyticsProvider.onClose()
                        Maybe.empty()
                    }
                    is InitialState.InitialStateProcessing -> {
                        // Cleanup runs before the result moves on. The same FinalState always
                        // continues downstream, because the Completable becomes a Single of that
                        // result and any error is replaced by it.
                        fetchPaymentResult(initialState)
                            .flatMapSingleElement { result ->
                                submitResult(result, state)
                                    .toSingleDefault(result)
                                    .onErrorReturnItem(result)
                            }
                    }
                }
            }
            .doOnSuccess { effect -> performEffect(effect) }
            .map { result -> toResult(result) }
            .toObservable()
    }

    /**
     * При результате [FinalState.FinalStateCancelled]:
     * 1. Удаление платежа (для вывода из кошелька)
     * 2. Удаление данных карты (в остальных случаях)
     * При других результатах никаких действий
     */
    private fun submitResult(
        result: FinalState,
        state: CardPaymentResultState
    ): Completable = when (result) {
        is FinalState.FinalStateCancelled -> state.cardPaymentFlow
            .let { flow ->
                val paymentIdHash = (state.initialState as InitialState.InitialStateProcessing).paymentIdHash
                // The cast above holds because submitResult is only reached from the
                // InitialStateProcessing branch of bind. A wallet-withdrawal top-up flow removes
                // the payment by its hash, and every other flow removes the card by state.cardId.
                when {
                    flow is Flow.TopUpFlow && flow.isWalletWithdrawalFlow -> paymentResultRepository.removePayment(paymentIdHash)
                    else -> paymentResultRepository.removeCard(state.cardId)
                }
            }
        else -> Completable.complete()
    }.onErrorComplete()

    /**
     * Получение результата оплаты карты
     */
    private fun fetchPaymentResult(initialState: InitialState.InitialStateProcessing): Maybe<FinalState> {
        // A failed lookup is treated like a missing payment, and both are replaced by an
        // in-progress PaymentResult. The returned Maybe therefore emits one FinalState instead of
        // completing empty.
        return paymentResultRepository.getPayment(initialState.paymentIdHash)
            .onErrorComplete()
            .defaultIfEmpty(PaymentResult(PaymentState.PAYMENT_IN_PROGRESS, false))
            .map { result ->
                when (OperationStatus.fromLegacyRawStatus(result.code)) {
                    OperationStatus.SUCCEED -> FinalState.FinalStateCancelled
                    OperationStatus.FAILED -> FinalState.FinalStateFailure
                    else -> FinalState.FinalStateSuccess
                }
            }
    }

    /**
     * Отправка аналитики для завершения выпуска карты
     */
    private fun performEffect(result: FinalState) {
        // Runs inside doOnSuccess, so analytics are sent before the result is wrapped; a success
        // sends nothing.
        when (result) {
            FinalState.FinalStateCancelled -> cardIssueAnalyticsProvider.onReject()
            FinalState.FinalStateFailure -> cardIssueAnalyticsProvider.onClose()
            FinalState.FinalStateSuccess -> {}
        }
    }

    private fun toResult(result: FinalState): FinalPaymentState = FinalPaymentStateReceived(result)
}
