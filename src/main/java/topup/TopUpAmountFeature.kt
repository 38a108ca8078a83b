/*
 * Checks the entered top-up amount against the source account's limits and asks the repository to
 * precalculate it. Amount edits are debounced by one second. Provider changes pass only when they
 * differ from the previous one. Each trigger is paired with the latest state, turned into an
 * optional request by toPaymentAttempt, and run by submitAmount. The result is one of these: Idle
 * when there is no request; Error when a limit is broken; or Loading followed by Success or Error
 * from the precalculation. switchMap drops an older request's results once a newer trigger
 * arrives.
 */
package topup

import com.zallavo.wallet.R
import app.action2.NavigationAction
import app.action2.PaymentAction
import app.action2.TopUpAction
import app.action2.TelraTorState
import app.action2.findMatchingSourceAccount
import app.error.ErrorHandler
import app.error.ErrorMessage
import app.mvi.LoggingMiddleware
import app.payments3.MinAmountParser
import app.screen.PaymentAnalytics
import app.topup.TopUpPrecalcRequest
import app.topup.TopUpPrecalcResponse
import app.topup.TopUpRepository
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom
import java.util.concurrent.TimeUnit
import strings.StringProvider
import option.NoneOption
import option.Option
import option.toOption

class TopUpAmountFeature(
        private val topUpRepository: TopUpRepository,
        private val stringProvider: StringProvider,
        private val paymentAnalyticsProvider: PaymentAnalytics,
        private val appErrorHandler: ErrorHandler
) : LoggingMiddleware<TelraTorState, PaymentAction, TopUpAction, NavigationAction>() {

    /**
     * withLatestFrom emits nothing until states has produced at least one value, so triggers that
     * arrive before the first state are dropped.
     */
    override fun bind(
            states: Observable<TelraTorState>,
            actions: Observable<PaymentAction>,
            events: Consumer<TopUpAction>,
            navigationCommands: Consumer<NavigationAction>
    ): Observable<PaymentAction> = Observable
            .merge(
                    actions.ofType(PaymentAction.OnAmountChanged::class.java)
                            .debounce(1, TimeUnit.SECONDS),
                    actions.ofType(PaymentAction.OnSourceProviderChanged::class.java)
                            .distinctUntilChanged()
            )
            .withLatestFrom(states)
            .map { toPaymentAttempt(it) }
            .switchMap { submitAmount(it) }

    /**
     * Returns NoneOption when the amount is blank or no destination account is chosen. Otherwise
     * the request carries the provider id, the destination currency, the raw amount text, and the
     * restriction from findMatchingSourceAccount. If that restriction is null, validateAmount
     * skips every limit check.
     */
    private fun toPaymentAttempt(pair: Pair<Any, TelraTorState>): Option<TopUpPrecalcRequest> {
        with (pair.second) {
            if (enteredAmount.isBlank() || selectedDestinationAccount == null) {
                return NoneOption
            }

            return TopUpPrecalcRequest(
                    providerId = selectedSourceProviderAlias.providerId,
                    currency = selectedDestinationAccount.currency,
                    amount = enteredAmount,
                    restriction = findMatchingSourceAccount()
            ).toOption()
        }
    }

    /**
     * Limits are checked twice. The first check runs here, on the entered amount, before any
     * repository call. The second runs in toSubmitResult, against the precalculated total.
     */
    private fun submitAmount(attempt: Option<TopUpPrecalcRequest>): ObservableSource<PaymentAction> {
        val request = attempt.value
        return when {
            request == null -> Observable.just(PaymentAction.LoadResult.Idle)
            else -> {
                val error = validateAmount(request, request.amount)
                when {
                    error != null -> {
                        paymentAnalyticsProvider.trackAmountError()
                        Observable.just(PaymentAction.LoadResult.Error(error))
                    }
                    else -> topUpRepository
                            .precalculate(request)
                            .doOnError { trackFailure(it) }
                            .map { toSubmitResult(request, it) }
                            .onErrorReturn { toSubmitError(it) }
                            .toObservable()
                            .startWith(PaymentAction.LoadResult.Loading)
                }
            }
        }
    }

    private fun trackFailure(it: Throwable) {
        paymentAnalyticsProvider.trackAmountError()
    }

    private fun toSubmitError(it: Throwable): PaymentAction = PaymentAction.LoadResult.Error(appErrorHandler.handle(it))

    /**
     * The maximum is checked against response.total rather than the entered amount. Example: with
     * maxAmount "105", an entered "100" passes the first check, but a total of "110" fails here.
     * The resulting Error also carries the response.
     */
    private fun toSubmitResult(
            request: TopUpPrecalcRequest,
            response: TopUpPrecalcResponse
    ): PaymentAction {
        val error = validateAmount(request, response.total)
        return when {
            error != null -> {
                paymentAnalyticsProvider.trackAmountError()
                PaymentAction.LoadResult.Error(error, response)
            }
            else -> PaymentAction.LoadResult.Success(response)
        }
    }

    /**
     * Returns null when there is no restriction. The minimum is compared with the entered amount,
     * and the maximum with totalAmount. When both fail, the minimum message wins. An empty
     * maxAmount means no upper limit. Example: if the minimum parses to 10, amount "5" gives the
     * less-than-limit message; amount "50" with maxAmount "40" gives the greater-than message.
     * toBigDecimal throws NumberFormatException on text that is not a number.
     */
    private fun validateAmount(
            request: TopUpPrecalcRequest,
            totalAmount: String
    ): ErrorMessage? {
        val restriction = request.restriction
        when {
            restriction != null -> {
                // parseMinAmount may return null, and then the minimum check is skipped.
                val minAmount = MinAmountParser.parseMinAmount(restriction.minAmount)
                return when {
                    minAmount != null && request.amount.toBigDecimal() < minAmount -> {
                        ErrorMessage.Factory.create(stringProvider.getString(R.string.top_up_less_than_limit))
                    }
                    restriction.maxAmount.isNotEmpty() -> {
                        when {
                            totalAmount.toBigDecimal() > restriction.maxAmount.toBigDecimal() -> {
                                ErrorMessage.Factory.create(stringProvider.getString(R.string.top_up_greater_than_limit))
                            }
                            else -> null
                        }
                    }
                    else -> null
                }
            }
            else -> return null
        }
    }
}
