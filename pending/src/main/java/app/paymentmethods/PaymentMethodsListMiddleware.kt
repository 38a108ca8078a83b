package app.paymentmethods

import app.mvi.LoggingMiddleware
import app.payment5.TransferResult
import app.paymentmethods.state.PaymentMethodsState
import app.payments3.AccountType
import app.transfer2.TransferCalculationRequest
import app.transfer2.TransferRepository
import app.transfer3.DetailsAction2
import app.transfer3.PaymentDestination
import app.transfer3.type
import io.reactivex.Observable
import io.reactivex.functions.Consumer

/**
 * On Refresh, recalculates fees for every listed method in one batch, using the latest state.
 */
class PaymentMethodsListMiddleware(private val repository: TransferRepository) :
    LoggingMiddleware<PaymentMethodsState, DetailsAction2, PaymentDestination>() {
    override fun bind(
        states: Observable<PaymentMethodsState>,
        actions: Observable<DetailsAction2>,
        events: Consumer<*>,
        navigationCommands: Consumer<PaymentDestination>,
    ): Observable<DetailsAction2> {
        return actions
            .ofType(DetailsAction2.Refresh::class.java)
            .withLatestFrom(states) { _, state -> state }
            .flatMap { state ->
                val requests = buildList {
                    // Builds one request per pre-calculation, in the same order. Only the method
                    // id differs between these requests.
                    addAll(
                        state
                            .preCalculations
                            .map {
                                TransferCalculationRequest(
                                    it.methodId,
                                    state.initData.transfer.restrictions,
                                    state.initData.transfer.sendAmount,
                                    state.initData.transfer.receiveAmount,
                                    state.promoCode,
                                    state.initData.sender.id,
                                    state.initData.recipient.country.id,
                                    paymentMethod = state.initData.transfer.paymentMethod,
                                    accountType = state.initData.recipient.type(),
                                )
                            }
                    )
                    // Non-resident external accounts also get the default method calculated, as the last request
                    if (state.initData.recipient.type() == AccountType.NON_RESIDENT_EXTERNAL) {
                        // Must stay last, because the result at the last index is read back as the
                        // default pre-calculation.
                        add(state.createPaymentMethodItem())
                    }
                }
                // Results are mapped back by index, so calculateFees must return one result per
                // request, in request order. For example, three methods plus the default give four
                // results: indices 0–2 update the methods and index 3 becomes PreCalcResult.
                repository.calculateFees(requests)
                    .flatMapObservable { list ->
                        Observable.concat(
                            Observable.fromIterable(list.withIndex())
                                .map<DetailsAction2> { (index, data) ->
                                    if (state.initData.recipient
                                            .type() == AccountType.NON_RESIDENT_EXTERNAL && index == list.lastIndex
                                    ) {
                                        DetailsAction2.PreCalcResult(
                                            data
                                        )
                                    } else {
                                        DetailsAction2.MethodUpdated(
                                            state.preCalculations[index].type,
                                            data
                                        )
                                    }
                                },
                            list.firstOrNull { it is TransferResult.Success }
                                ?.let {
                                    // concat emits this after all per-method updates. It carries
                                    // the first successful result, which is the default one when
                                    // every method failed, and is skipped if nothing succeeded.
                                    Observable.just<DetailsAction2>(
                                        DetailsAction2.InitPreCalcUpdated(
                                            it
                                        )
                                    )
                                }
                                ?: Observable.empty()
                        )
                    }
            }
    }

    /**
     * Same fields as the per-method requests, but built for the transfer's own method id.
     */
    private fun PaymentMethodsState.createPaymentMethodItem() = TransferCalculationRequest(
        initData.transfer.methodId,
        initData.transfer.restrictions,
        initData.transfer.sendAmount,
        initData.transfer.receiveAmount,
        promoCode,
        initData.sender.id,
        initData.recipient.country.id,
        paymentMethod = initData.transfer.paymentMethod,
        accountType = initData.recipient.type(),
    )
}
