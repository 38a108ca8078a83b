/*
 * Turns a user's payment-method choice into navigation. Each OnMethodSelected is paired with the
 * latest state and narrowed to the successful pre-calculations of the chosen method. The first
 * match picks the PaymentDestination, which receives the initial data, the pre-calculation and the
 * promo code, and the choice is then tracked in analytics. The middleware works only through side
 * effects: every inner stream it returns never emits, so it feeds no actions back into the action
 * stream.
 */
package app.paymentmethods

import app.mvi.Event
import app.mvi.LoggingMiddleware
import app.payment5.TransferResult
import app.paymentmethods.state.PaymentMethodsState
import app.screen.Amplitude3
import app.screen.PaymentOption
import transfer2.PaymentMethodType
import app.transfer3.DetailsAction2
import app.transfer3.PaymentDestination
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class PaymentMethodsNavigationMiddleware(
    private val amplitude: Amplitude3,
) : LoggingMiddleware<PaymentMethodsState, DetailsAction2, Event, PaymentDestination>() {

    private companion object {
        /**
         * CARD and GPAY are offered as one card choice, so a CARD selection collects entries of
         * both types.
         */
        private val CARD_TYPES = setOf(PaymentMethodType.CARD, PaymentMethodType.GPAY)
    }

    override fun bind(
        states: Observable<PaymentMethodsState>,
        actions: Observable<DetailsAction2>,
        events: Consumer<Event>,
        navigationCommands: Consumer<PaymentDestination>,
    ): Observable<DetailsAction2> {
        return actions
            .ofType(DetailsAction2.OnMethodSelected::class.java)
            .withLatestFrom(states) { method, state ->
                val data = if (method.type == "CARD") {
                    state.preCalculations
                        .filter { it.type in CARD_TYPES && it.data is TransferResult.Success }
                } else {
                    state.preCalculations
                        .filter { it.type.name == method.type && it.data is TransferResult.Success }
                }
                Pair(data, state)
            }
            .switchMap { (methodDataList, state) ->
                if (methodDataList.isEmpty()) return@switchMap Observable.never<DetailsAction2>()
                // The first matching entry decides the destination; for a CARD selection that is
                // whichever of CARD or GPAY comes first in preCalculations.
                val type = methodDataList.first().type
                when (type) {
                    PaymentMethodType.CARD, PaymentMethodType.GPAY -> {
                        // Card payment gets the first card-like pre-calculation, plus the second
                        // one when both CARD and GPAY succeeded, otherwise null.
                        navigationCommands.accept(
                            PaymentDestination.GoToCardPayment(
                                state.initData,
                                methodDataList[0].data as TransferResult.Success,
                                if (methodDataList.size > 1) methodDataList[1].data as TransferResult.Success else null,
                                state.promoCode,
                            )
                        )
                    }

                    PaymentMethodType.SEPA -> {
                        navigationCommands.accept(
                            PaymentDestination.GoToSepaPayment(
                                initData = state.initData,
                                preCalc = methodDataList.first().data as TransferResult.Success,
                                promoCode = state.promoCode,
                            )
                        )
                    }

                    PaymentMethodType.SOFORT -> {
                        navigationCommands.accept(
                            PaymentDestination.GoToSofortPayment(
                                initData = state.initData,
                                preCalc = methodDataList.first().data as TransferResult.Success,
                                promoCode = state.promoCode,
                            )
                        )
                    }

                    PaymentMethodType.WBANK -> {
                        navigationCommands.accept(
                            PaymentDestination.GoToWbankPayment(
                                initData = state.initData,
                                preCalc = methodDataList.first().data as TransferResult.Success,
                                promoCode = state.promoCode,
                            )
                        )
                    }

                    PaymentMethodType.BLIK -> {
                        navigationCommands.accept(
                            PaymentDestination.GoToBlikPayment(
                                initData = state.initData,
                                preCalc = methodDataList.first().data as TransferResult.Success,
                                promoCode = state.promoCode,
                            )
                        )
                    }

                    PaymentMethodType.PIX -> {
                        navigationCommands.accept(
                            PaymentDestination.GoToPixPayment(
                                initData = state.initData,
                                preCalc = methodDataList.first().data as TransferResult.Success,
                                promoCode = state.promoCode,
                            ),
                        )
                    }

                    PaymentMethodType.GCASH -> {
                        navigationCommands.accept(
                            PaymentDestination.GoToGcashPayment(
                                initData = state.initData,
                                preCalc = methodDataList.first().data as TransferResult.Success,
                                promoCode = state.promoCode,
                            ),
                        )
                    }

                    PaymentMethodType.MOBILE -> {
                        navigationCommands.accept(
                            PaymentDestination.GoToMobileMoneyPayment(
                                initData = state.initData,
                                preCalc = methodDataList.first().data as TransferResult.Success,
                                promoCode = state.promoCode,
                            ),
                        )
                    }

                    PaymentMethodType.PAYMAYA -> {
                        navigationCommands.accept(
                            PaymentDestination.GoToPayMayaPayment(
                                initData = state.initData,
                                preCalc = methodDataList.first().data as TransferResult.Success,
                                promoCode = state.promoCode,
                            ),
                        )
                    }

                    // UNKNOWN navigates nowhere but still reaches the analytics call below.
                    PaymentMethodType.UNKNOWN -> {
                        // unsupported
                    }
                }
                // Runs after the navigation for every type that gets this far, UNKNOWN included,
                // reporting the type as mapped by toPaymentMethod.
                amplitude.trackPaymentMethodSelected(methodDataList.first().type.toPaymentMethod())
                // Returning never() keeps the middleware to side effects only, so no action goes
                // back to the action stream.
                Observable.never<DetailsAction2>()
            }
    }

    /**
     * Maps a method type onto an analytics option. CARD and GPAY both count as CARD, and types
     * without their own option, such as WBANK and PIX, report UNKNOWN.
     */
    private fun PaymentMethodType.toPaymentMethod(): PaymentOption {
        return when(this) {
            PaymentMethodType.CARD -> PaymentOption.CARD
            PaymentMethodType.GPAY -> PaymentOption.CARD
            PaymentMethodType.SEPA -> PaymentOption.SEPA
            PaymentMethodType.SOFORT -> PaymentOption.SOFORT
            PaymentMethodType.BLIK -> PaymentOption.BLIK
            else -> PaymentOption.UNKNOWN
        }
    }
}
