/*
 * Runs a payment precalculation for the entered amount and reports its state as
 * OnPrecalcStatusChanged actions. Amount changes are debounced by one second, and then the latest
 * state picks one of three outcomes: NotInit for an empty amount, a createPayment call when every
 * input it needs is present, or InProgress alone when an input is still missing. The call uses
 * CARD_OUT when a non-blank external card is selected and CARD_OUT_ANY_CARD otherwise. Any failure
 * becomes an error TransferResult instead of ending the stream.
 */
package app.effects5

import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import app.payment5.PrecalcRequest
import app.payment5.TransferResult
import app.payment5.TransferResult.BasicAccountError
import app.payment5.TransferResult.ErrorWithTotal
import app.payment5.TransferResult.InProgress
import app.payment5.TransferResult.NotInit
import app.screen.PaymentAnalytics
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom
import java.util.concurrent.TimeUnit
import paymentapi.PaymentApi
import payment.PaymentAction
import payment.PaymentAction.AmountAction.OnAmountChanged
import payment.PaymentAction.AmountAction.OnPrecalcStatusChanged
import payment.PaymentNavigation
import payment.PaymentState
import payment.PaymentSubmitAction
import payments2.PaymentMethodV2
import payments2.PaymentType
import app.payments3.CodedException
import app.payments3.StringAmount

class SubmitPaymentEffect(
    private val repository: PaymentApi,
    private val paymentAnalyticsProvider: PaymentAnalytics,
    private val appErrorHandler: ErrorHandler,
) : LoggingMiddleware<PaymentState, PaymentAction, PaymentSubmitAction, PaymentNavigation>() {

    override fun bind(
        states: Observable<PaymentState>,
        actions: Observable<PaymentAction>,
        events: Consumer<PaymentSubmitAction>,
        navigationCommands: Consumer<PaymentNavigation>,
    ): Observable<PaymentAction> {
        // Example: changes at 0 s, 0.4 s and 0.9 s yield one precalculation at about 1.9 s, using
        // the state at that moment rather than the state of each change. switchMap then cancels a
        // running call if another settled change arrives.
        return actions.ofType(OnAmountChanged::class.java)
            .debounce(1L, TimeUnit.SECONDS)
            .withLatestFrom(states)
            .switchMap { (_: OnAmountChanged, state: PaymentState) ->
                val selectedCardId = state.selectedExternalCard?.id?.takeIf(String::isNotBlank)
                if (state.enteredAmount.isEmpty()) {
                    Observable.just(
                        OnPrecalcStatusChanged(
                            NotInit
                        )
                    )
                } else if (state.walletAccounts.isNotEmpty() && state.externalCards.isNotEmpty()
                    && state.selectedCurrency != null && state.paymentMethods.isNotEmpty()
                    && (selectedCardId == null || state.findPaymentMethod(PaymentType.CARD_OUT) != null)
                    && (selectedCardId != null || state.findPaymentMethod(PaymentType.CARD_OUT_ANY_CARD) != null)
                    && state.findSelectedAccount() != null
                ) {
                    // The guard above makes sure the first call below finds a method: a selected
                    // card requires a CARD_OUT method, and no card requires CARD_OUT_ANY_CARD. It
                    // also ensures the currency and the selected account are non-null, which the
                    // !! operators rely on.
                    repository.createPayment(
                        paymentMethodV2 = state.paymentMethods.first { paymentMethod: PaymentMethodV2 ->
                            if (selectedCardId == null) {
                                paymentMethod.type == PaymentType.CARD_OUT_ANY_CARD
                            } else {
                                paymentMethod.type == PaymentType.CARD_OUT
                            }
                        },
                        currency = state.selectedCurrency!!,
                        amount = state.enteredAmount,
                        accountBalance = state.findSelectedAccount()!!.balance,
                        selectedCardId = selectedCardId,
                    ).doOnSuccess { transferResult ->
                        if (transferResult is ErrorWithTotal) {
                            // A successful result of type ErrorWithTotal is tracked as an error
                            // too, just like a thrown failure.
                            paymentAnalyticsProvider.trackError()
                        }
                    }.doOnError {
                        paymentAnalyticsProvider.trackError()
                    }.map { transferResult: TransferResult ->
                        OnPrecalcStatusChanged(transferResult)
                    }.onErrorReturn {
                        // A CodedException with this code becomes BasicAccountError, and every
                        // other failure becomes ErrorWithTotal. Both carry the handled error and
                        // the entered amount in the selected currency, with direction FROM.
                        if (it is CodedException &&
                            (it as CodedException).code == "BASIC_AMOUNT_RESTRICTION_EXCEEDED"
                        ) {
                            val error = appErrorHandler.handle(it)
                            val amount =
                                StringAmount(state.enteredAmount, state.selectedCurrency!!)
                            OnPrecalcStatusChanged(
                                BasicAccountError(
                                    error,
                                    amount,
                                    PrecalcRequest.Direction.FROM
                                )
                            )
                        } else {
                            val error = appErrorHandler.handle(it)
                            val amount =
                                StringAmount(state.enteredAmount, state.selectedCurrency!!)
                            OnPrecalcStatusChanged(
                                ErrorWithTotal(
                                    error,
                                    amount,
                                    PrecalcRequest.Direction.FROM
                                )
                            )
                        }
                    }.toObservable()
                        .startWith(
                            OnPrecalcStatusChanged(
                                InProgress(PrecalcRequest.Direction.FROM)
                            )
                        )
                } else {
                    // Some input is still missing here, so the status stays InProgress and no
                    // request is sent; the next amount change runs the checks again.
                    Observable.just(
                        OnPrecalcStatusChanged(
                            InProgress(PrecalcRequest.Direction.FROM)
                        )
                    )
                }
            }

    }
}
