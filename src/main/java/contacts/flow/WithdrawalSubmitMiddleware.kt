/*
 * Precalculates a withdrawal whenever the amount or destination provider changes and checks the
 * amount against balance and provider limits. Amount edits are debounced by one second and
 * provider changes de-duplicated. Each one is then paired with the latest state and turned into an
 * optional request. submitWithdrawal emits Unavailable for a missing request, Error when the local
 * check fails, or else Pending followed by Success or Error from the repository, tracking failures
 * in analytics. switchMap discards an older precalculation once a newer edit arrives.
 */
package contacts.flow

import app.error.ErrorHandler
import app.error.ErrorMessage
import app.mvi.LoggingMiddleware
import app.screen.PaymentAnalytics
import strings.StringProvider
import app.transfer.state2.PaymentNavigation
import app.transfer.state2.ScreenEvent
import app.transfer.state2.WithdrawEvent
import app.transfer.state2.WithdrawalFormState
import app.transfer.state2.findSelectedAccount
import app.transfer.state2.findSelectedProvider
import app.withdrawal.WithdrawalPrecalcRequest
import app.withdrawal.WithdrawalRepository
import com.zallavo.wallet.R
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom
import option.NoneOption
import option.Option
import option.toOption
import app.payments3.MinAmountParser
import java.math.BigDecimal
import java.util.concurrent.TimeUnit

class WithdrawalSubmitMiddleware internal constructor(
    private val withdrawalRepository: WithdrawalRepository,
    private val stringProvider: StringProvider,
    private val paymentAnalyticsProvider: PaymentAnalytics,
    private val appErrorHandler: ErrorHandler
) : LoggingMiddleware<WithdrawalFormState, ScreenEvent, WithdrawEvent, PaymentNavigation>() {

    override fun bind(
        states: Observable<WithdrawalFormState>,
        actions: Observable<ScreenEvent>,
        events: Consumer<WithdrawEvent>,
        navigationCommands: Consumer<PaymentNavigation>
    ): Observable<ScreenEvent> {
        // A burst of keystrokes yields one request, built from the state current one second after
        // the last edit.
        val formChanges = Observable.merge(
            actions.ofType(ScreenEvent.OnAmountChanged::class.java).debounce(1, TimeUnit.SECONDS),
            actions.ofType(ScreenEvent.OnDestinationProviderChanged::class.java).distinctUntilChanged()
        )
            .withLatestFrom(states)
            .map(::buildSubmitRequest)

        return formChanges.switchMap(::submitWithdrawal)
    }

    /**
     * Checks run in order and the first failure wins: balance against totalAmount, then the parsed
     * minimum against the bare amount, then a non-empty maxAmount against totalAmount. Each
     * compared string must parse as BigDecimal, otherwise the constructor throws
     * NumberFormatException.
     */
    private fun validateAmount(
        precalcRequest: WithdrawalPrecalcRequest,
        totalAmount: String
    ): ErrorMessage? {
        // Check if account has enough money
        if (BigDecimal(precalcRequest.currentBalance) < BigDecimal(totalAmount))
            return ErrorMessage.create(stringProvider.getString(R.string.payment_not_enough_funds))

        // Check the amount limits of the request
        precalcRequest.restriction?.let { limits ->
            MinAmountParser.parseMinAmount(limits.minAmount)?.let { minimalAmount ->
                if (BigDecimal(precalcRequest.amount) < minimalAmount)
                    return ErrorMessage.create(stringProvider.getString(R.string.payment_less_than_limit))
            }

            if (limits.maxAmount.isNotEmpty() &&
                BigDecimal(totalAmount) > BigDecimal(limits.maxAmount)
            )
                return ErrorMessage.create(stringProvider.getString(R.string.payment_greater_than_limit))
        }

        return null
    }


    private fun buildSubmitRequest(
        tuple: Pair<Any, WithdrawalFormState>
    ): Option<WithdrawalPrecalcRequest> {

        val state = tuple.second
        val sourceAccount = state.selectedSourceAccount

        // A blank amount or missing source account gives NoneOption, which submitWithdrawal turns
        // into Unavailable without calling the repository.
        return if (state.enteredAmount.isNotBlank() && sourceAccount != null) {
            val selectedProvider = state.findSelectedAccount()

            // The restriction is the selected provider's entry whose currency matches the source
            // account, or null when none matches.
            WithdrawalPrecalcRequest(
                providerAlias = state.selectedDestinationProviderAlias,
                currency = sourceAccount.currency,
                amount = state.enteredAmount,
                currentBalance = sourceAccount.balance,
                restriction = state.findSelectedProvider()?.paymentProvider?.restrictions?.find { it.currency == sourceAccount.currency }
            )
                .toOption()
        } else {
            NoneOption
        }
    }

    private fun submitWithdrawal(maybeRequest: Option<WithdrawalPrecalcRequest>)
            : ObservableSource<out ScreenEvent> {

        val request = maybeRequest.valueOrNull
            ?: return Observable.just(ScreenEvent.Outcome.Unavailable)

        // The first check uses the entered amount as the total, so a request already over the
        // balance or limits never reaches precalculate.
        validateAmount(request, request.amount)?.let {
            paymentAnalyticsProvider.trackFailure()
            return Observable.just(ScreenEvent.Outcome.Error(it))
        }

        // startWith puts Pending ahead of whatever the precalculation returns.
        return withdrawalRepository.precalculate(request)
            .doOnError { paymentAnalyticsProvider.trackFailure() }
            .map<ScreenEvent.Outcome> { response ->
                validateAmount(request, response.total)?.let {
                    paymentAnalyticsProvider.trackFailure()
                    return@map ScreenEvent.Outcome.Error(it, response)
                }

                ScreenEvent.Outcome.Success(response)
            }
            .onErrorReturn { exception ->
                ScreenEvent.Outcome.Error(
                    error = appErrorHandler.handle(exception)
                )
            }
            .toObservable()
            .startWith(ScreenEvent.Outcome.Pending)
    }
}
