/*
 * Recalculates fees for the listed payment methods whenever a Refresh action arrives. It reads the
 * latest screen state and builds one TransferCalculationRequest per preCalculations entry. For
 * non-resident external receivers it also appends a request for the default method from
 * initData.initPreCalc. The whole batch goes to TransferRepository.calculateFees, and results are
 * matched back to requests by position. Each result becomes OnMethodUpdated for its method, the
 * trailing extra result becomes PreCalcResult, and the first successful result is finally emitted
 * as UpdateInitPreCalc.
 */
package app.paymentmethods

import app.mvi.Event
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

class PaymentMethodsListMiddleware(private val repository: TransferRepository) :
    LoggingMiddleware<PaymentMethodsState, DetailsAction2, Event, PaymentDestination>() {
    override fun bind(
        states: Observable<PaymentMethodsState>,
        actions: Observable<DetailsAction2>,
        events: Consumer<Event>,
        navigationCommands: Consumer<PaymentDestination>,
    ): Observable<DetailsAction2> {
        return actions
            .ofType(DetailsAction2.Refresh::class.java)
            .withLatestFrom(states) { _, state -> state }
            .flatMap { state ->
                val requests = buildList {
                    addAll(
                        state
                            .preCalculations
                            .map {
                                // Every request shares the route, restrictions, promo code,
                                // countries and account type from initData; only the method id
                                // differs between entries.
                                TransferCalculationRequest(
                                    it.methodId,
                                    state.initData.initPreCalc.restrictions,
                                    state.initData.initPreCalc.from,
                                    state.initData.initPreCalc.to,
                                    state.promoCode,
                                    state.initData.countryFrom.code,
                                    state.initData.receiver.country.code,
                                    direction = state.initData.initPreCalc.direction,
                                    toAccountType = state.initData.receiver.type(),
                                )
                            }
                    )
                    // Non-resident external accounts also get the default method calculated, as the last request
                    if (state.initData.receiver.type() == AccountType.NON_RESIDENT_EXTERNAL) {
                        add(state.createPaymentMethodItem())
                    }
                }
                // The mapping below relies on calculateFees returning one result per request in
                // request order. With 3 methods and a non-resident external receiver there are 4
                // requests: indices 0 to 2 become OnMethodUpdated and index 3 becomes
                // PreCalcResult.
                repository.calculateFees(requests)
                    .flatMapObservable { list ->
                        Observable.concat(
                            Observable.fromIterable(list.withIndex())
                                .map<DetailsAction2> { (index, data) ->
                                    if (state.initData.receiver
                                            .type() == AccountType.NON_RESIDENT_EXTERNAL && index == list.lastIndex
                                    ) {
                                        DetailsAction2.PreCalcResult(
                                            data
                                        )
                                    } else {
                                        DetailsAction2.OnMethodUpdated(
                                            state.preCalculations[index].type,
                                            data
                                        )
                                    }
                                },
                            list.firstOrNull { it is TransferResult.Success }
                                ?.let {
                                    Observable.just<DetailsAction2>(
                                        DetailsAction2.UpdateInitPreCalc(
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
     * Builds the request for the default method, identical to the per-method requests except that
     * the method id comes from initData.initPreCalc.
     */
    private fun PaymentMethodsState.createPaymentMethodItem() = TransferCalculationRequest(
        initData.initPreCalc.methodId,
        initData.initPreCalc.restrictions,
        initData.initPreCalc.from,
        initData.initPreCalc.to,
        promoCode,
        initData.countryFrom.code,
        initData.receiver.country.code,
        direction = initData.initPreCalc.direction,
        toAccountType = initData.receiver.type(),
    )
}
