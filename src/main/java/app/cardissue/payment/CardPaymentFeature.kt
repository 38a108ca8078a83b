/*
 * Drives the card payment screen. When a method is picked it fetches an exchange rate, when the
 * method or amount changes it recalculates the payment, and when a Cancelled action arrives with a
 * calculation in state it creates the payment. Each branch of bind reads the latest state through
 * withLatestFrom and uses switchMap, so a newer trigger drops the older request. Results come back
 * to the store as CardPaymentEvent items, while failures and screen changes are pushed straight
 * into the events and navigationCommands consumers as side effects. The create step sends whatever
 * calculation the state holds at that moment.
 */
package app.cardissue.payment

import app.screen.ConfirmListener
import app.screen.PaymentAnalytics
import app.payment.card.CardPaymentApi
import cardpayment.state.CardPaymentEvent
import cardpayment.state.CardPaymentFailure
import cardpayment.state.CardPaymentNavigation
import cardpayment.state.CardPaymentState
import com.zallavo.wallet.R
import app.error.ErrorHandler
import app.error.ErrorMessage
import app.rx.filterDigits
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom
import app.mvi.LoggingMiddleware
import app.payments3.AdditionalInfo
import app.payments3.CardPaymentMethod
import app.payments3.Flow
import app.payments3.OperationStatus
import app.payments3.StringAmount
import strings.StringProvider
import java.util.concurrent.TimeUnit

/**
 * Holds no mutable state of its own. The repository supplies exchange rates, calculations and
 * payment creation, the string provider and error handler build user-facing messages, and the two
 * analytics listeners receive side-effect calls.
 */
internal class CardPaymentFeature(
    private val cardPaymentsRepository: CardPaymentApi,
    private val stringProvider: StringProvider,
    private val appErrorHandler: ErrorHandler,
    private val cardIssueAnalyticsProvider: ConfirmListener,
    private val paymentAnalyticsProvider: PaymentAnalytics,
) : LoggingMiddleware<CardPaymentState, CardPaymentEvent, CardPaymentFailure, CardPaymentNavigation>() {

    companion object {
        /**
         * Used with debounce: an amount edit starts a calculation once no further edit
         * arrives within 1000 ms, so the latest amount is always calculated.
         */
        private const val TARGET_CALCULATE_THROTTLE_PERIOD_MILLIS = 1000L
    }

    /**
     * Merges three independent streams. Only their emitted events go back to the store, while
     * failures and navigation are delivered through the consumers during each chain's side
     * effects.
     */
    override fun bind(
        states: Observable<CardPaymentState>,
        actions: Observable<CardPaymentEvent>,
        events: Consumer<CardPaymentFailure>,
        navigationCommands: Consumer<CardPaymentNavigation>
    ): Observable<CardPaymentEvent> {
        // Picks the card whose currency drives the exchange rate lookup, and a MethodSelected that
        // arrives before any state is dropped by withLatestFrom. A failed rate request is
        // swallowed by onErrorResumeNext, so no SuggestedValuesReceived is emitted and the outer
        // stream keeps running, while a newer selection cancels a pending lookup.
        val extractPaymentDraft: Observable<CardPaymentEvent> =
            actions.ofType(CardPaymentEvent.MethodSelected::class.java).map { event -> event.method }
                .withLatestFrom(states)
                .map { (method, state) ->
                    val paymentMethodParticipant = when (state.cardPaymentFlow) {
                        is Flow.EmptyFlow -> {
                            // With no flow yet, the source participant's card is used. The same
                            // from/to rule is applied again in calculateCardPayment.
                            method.from
                        }
                        else -> {
                            method.to
                        }
                    }
                    (paymentMethodParticipant.additionalInfo as AdditionalInfo.VirtualCardInfo).card!!.currency
                }
                .switchMap { sourceCurrency ->
                    cardPaymentsRepository.getExchangeRate(sourceCurrency)
                        .map { suggestedValues ->
                            CardPaymentEvent.SuggestedValuesReceived(
                                suggestedValues = suggestedValues
                            ) as CardPaymentEvent
                        }
                        .toObservable()
                        .onErrorResumeNext(Observable.empty())
                }

        // Recalculates for a new method using the amount already held in state, so switching
        // method after typing an amount does not wait for the debounce.
        val methodSelected: Observable<Triple<CardPaymentState, CardPaymentMethod?, String>> =
            actions.ofType(CardPaymentEvent.MethodSelected::class.java)
                .withLatestFrom(states)
                .map { (event, state) ->
                    Triple(state, event.method, state.paymentAmount)
                }

        // Takes the amount from the event but the method from state. Example: edits at 0, 400 and
        // 900 ms followed by silence produce one calculation at 1900 ms with the 900 ms amount.
        val calculateTargetFee: Observable<Triple<CardPaymentState, CardPaymentMethod?, String>> =
            actions.ofType(CardPaymentEvent.OnPaymentAmountChanged::class.java).debounce(
                TARGET_CALCULATE_THROTTLE_PERIOD_MILLIS,
                TimeUnit.MILLISECONDS
            )
                .withLatestFrom(states)
                .map { (event, state) ->
                    Triple(state, state.selectedPaymentMethod, event.paymentAmount)
                }

        // Both triggers share the one switchMap inside calculateCardPayment, so a method change
        // cancels a pending amount calculation and the reverse.
        val cardPaymentCalculation: Observable<CardPaymentEvent> =
            Observable.merge(methodSelected, calculateTargetFee).calculateCardPayment(events)

        // Creates the payment from the calculation held in the latest state. A second Cancelled
        // while a request is pending cancels it through switchMap.
        val confirmCardPayment: Observable<CardPaymentEvent> =
            actions.ofType(CardPaymentEvent.Cancelled::class.java)
                .withLatestFrom(states)
                .switchMap { (_, state) ->
                    val calculation = state.calculation
                    if (calculation != null) {
                        // Emits Started first, then Loaded on success. A
                        // failure is reported through `events` and turned into Reset, so
                        // the confirm stream never terminates.
                        cardPaymentsRepository.createCardPayment(calculation)
                            .withNavigation(
                                navigationCommands = navigationCommands,
                                state = state,
                                cardId = calculation.cardId,
                            )
                            .doOnError {
                                // Runs before the PayFailed event below, because doOnError
                                // callbacks fire in chain order. Only card issue flows notify the
                                // listener.
                                if (state.cardPaymentFlow is Flow.CardIssueFlow) {
                                    cardIssueAnalyticsProvider.onClose()
                                }
                            }
                            .doOnError { throwable ->
                                events.accept(
                                    CardPaymentFailure.PayFailed(appErrorHandler.handle(throwable))
                                )
                            }
                            .map<CardPaymentEvent> { CardPaymentEvent.Loaded }
                            .onErrorReturn { CardPaymentEvent.Reset }
                            .toObservable()
                            .startWith(CardPaymentEvent.Started)
                    } else {
                        // Without a calculation nothing is sent and no Started event is emitted.
                        Observable.empty<CardPaymentEvent>()
                    }
                }

        return Observable.merge(
            extractPaymentDraft,
            cardPaymentCalculation,
            confirmCardPayment
        )
    }

    /**
     * Turns each (state, method, amount) trigger into Opened followed by either
     * CalculateCardPaymentReceived or CalculateCardPaymentFailed. Errors end up as events, so the
     * inner request cannot terminate the merged stream.
     */
    private fun Observable<Triple<CardPaymentState, CardPaymentMethod?, String>>.calculateCardPayment(
        events: Consumer<CardPaymentFailure>
    ): Observable<CardPaymentEvent> {
        // A missing method or an amount with no digits (e.g. "" or "abc") or not parseable as a
        // number clears the calculation without a request.
        return switchMap { (state, method, amount) ->
            if (method == null || !amount.filterDigits().isNotBlank() || amount.toBigDecimalOrNull() == null) {
                // Example: the amount "1,5" has digits, but toBigDecimalOrNull rejects the comma,
                // so this branch emits a cleared result with no error and no Opened.
                Observable.just<CardPaymentEvent>(
                    CardPaymentEvent.CalculateCardPaymentReceived(
                        calculation = null,
                        error = null
                    )
                )
            } else {
                // Same from/to choice as in extractPaymentDraft, so the calculation uses the card
                // whose currency was used for the exchange rate lookup.
                val currentFlow = when (state.cardPaymentFlow) {
                    is Flow.EmptyFlow -> method.from
                    else -> method.to
                }
                // Precondition: the chosen participant carries VirtualCardInfo with a non-null
                // card.
                val card = (currentFlow.additionalInfo as AdditionalInfo.VirtualCardInfo).card!!
                // The amount is normalised through BigDecimal, so "012.50" is sent as "12.50". On
                // success, takeUnless makes the not-enough-funds message the event's error only
                // when enoughFunds is false; otherwise error is null.
                cardPaymentsRepository.calculateCardPayment(
                    calculateCardPaymentRequest = CardPaymentApi.CalculateCardPaymentRequest(
                        cardId = card.id,
                        paymentMethod = method,
                        paymentAmount = amount.toBigDecimal().toString(),
                        paymentCurrency = card.currency,
                    )
                )
                    .doOnSuccess { result ->
                        emitInsufficientFunds(state.cardPaymentFlow, events, result)
                    }
                    .doOnError { throwable ->
                        emitPaymentError(state.cardPaymentFlow, events, throwable)
                    }
                    .map<CardPaymentEvent> { calculation ->
                        CardPaymentEvent.CalculateCardPaymentReceived(
                            calculation = calculation,
                            error =
                            ErrorMessage.Factory.create(
                                stringProvider.getString(R.string.card_payment_not_enough_funds)
                            ).takeUnless { calculation.enoughFunds }
                        )
                    }
                    .toObservable()
                    .onErrorReturn { exception ->
                        // Host issue flows already report the failure as an event
                        val showError: Boolean = when (state.cardPaymentFlow) {
                            is Flow.CardIssueFlow.HostIssueFlow,
                            is Flow.CardIssueFlow.PlasticHostIssueFlow,
                            -> false
                            else -> true
                        }
                        CardPaymentEvent.CalculateCardPaymentFailed(appErrorHandler.handle(exception, showError))
                    }
                    .startWith(CardPaymentEvent.Opened)
            }
        }
    }

    /**
     * Runs for every failed calculation, before the failure event is produced. Payment analytics
     * is notified in all flows, card issue flows also call onClose, and only host and plastic host
     * issue flows get a PayFailed event built from the handled error.
     */
    private fun emitPaymentError(
        flow: Flow,
        events: Consumer<CardPaymentFailure>,
        error: Throwable,
    ) {
        paymentAnalyticsProvider.onInsufficientFunds()
        if (flow is Flow.CardIssueFlow) {
            cardIssueAnalyticsProvider.onClose()
            when (flow) {
                is Flow.CardIssueFlow.HostIssueFlow,
                is Flow.CardIssueFlow.PlasticHostIssueFlow
                -> {
                    events.accept(
                        CardPaymentFailure.PayFailed(appErrorHandler.handle(error))
                    )
                }
                else -> Unit
            }
        }
    }

    /**
     * Runs on each successful calculation but acts only when funds are short. The PayFailed
     * message for host issue flows uses the same string that calculateCardPayment puts into the
     * received event's error.
     */
    private fun emitInsufficientFunds(
        flow: Flow,
        events: Consumer<CardPaymentFailure>,
        calculation: CardPaymentApi.CardPaymentCalculation,
    ) {
        if (calculation.enoughFunds) return
        paymentAnalyticsProvider.onInsufficientFunds()
        if (flow is Flow.CardIssueFlow) {
            cardIssueAnalyticsProvider.onClose()
            when (flow) {
                is Flow.CardIssueFlow.HostIssueFlow,
                is Flow.CardIssueFlow.PlasticHostIssueFlow
                -> {
                    events.accept(
                        CardPaymentFailure.PayFailed(
                            ErrorMessage.Factory.create(
                                stringProvider.getString(R.string.card_payment_not_enough_funds)
                            )
                        )
                    )
                }
                else -> Unit
            }
        }
    }

    /**
     * Sends navigation only after a successful create response and passes the response on
     * unchanged, so the caller's Loaded follows the navigation command. confirmCardPayment calls
     * this only when the state has a calculation, so initialPaymentAmount is set there; for
     * example, amount "12.50" in "EUR" becomes StringAmount("12.50", "EUR").
     */
    private fun Single<CardPaymentApi.CreateCardPaymentResponse>.withNavigation(
        navigationCommands: Consumer<CardPaymentNavigation>,
        state: CardPaymentState,
        cardId: String,
    ): Single<CardPaymentApi.CreateCardPaymentResponse> = doOnSuccess { response ->
        when (response.state) {
            // Confirmation needs the server's paymentId rather than the paymentIdHash used by the
            // other screens.
            OperationStatus.CONFIRMATION_REQUIRED -> {
                navigationCommands.accept(
                    CardPaymentNavigation.NavigateToConfirmationScreen(
                        cardId = cardId,
                        cardPaymentFlow = state.cardPaymentFlow,
                        paymentId = response.paymentId,
                        initialPaymentAmount = state.calculation?.let { calculation ->
                            StringAmount(
                                value = calculation.paymentAmount,
                                currency = calculation.paymentCurrency,
                            )
                        },
                    )
                )
            }
            OperationStatus.EXTERNAL_PAYMENT -> {
                // Show external terminal
                navigationCommands.accept(
                    when {
                        // The terminal screen needs both nextPaymentId and externalTerminalData.
                        // If either is null, navigation falls back to the result screen.
                        response.nextPaymentId != null && response.externalTerminalData != null -> {
                            CardPaymentNavigation.NavigateToExternalTerminalScreen(
                                cardId = cardId,
                                paymentIdHash = response.paymentIdHash,
                                nextPaymentId = response.nextPaymentId,
                                cardPaymentFlow = state.cardPaymentFlow,
                                externalTerminalData = response.externalTerminalData,
                                initialPaymentAmount = state.calculation?.let { calculation ->
                                    StringAmount(
                                        value = calculation.paymentAmount,
                                        currency = calculation.paymentCurrency,
                                    )
                                },
                            )
                        }
                        else -> {
                            CardPaymentNavigation.NavigateToResultScreen(
                                cardId = cardId,
                                cardPaymentFlow = state.cardPaymentFlow,
                                paymentIdHash = response.paymentIdHash,
                                initialPaymentAmount = state.calculation?.let { calculation ->
                                    StringAmount(
                                        value = calculation.paymentAmount,
                                        currency = calculation.paymentCurrency,
                                    )
                                },
                            )
                        }
                    }
                )
            }
            // Statuses not listed here send no navigation, yet the caller still emits Loaded.
            OperationStatus.PROCESS,
            OperationStatus.FINAL,
            -> {
                navigationCommands.accept(
                    CardPaymentNavigation.NavigateToResultScreen(
                        cardId = cardId,
                        cardPaymentFlow = state.cardPaymentFlow,
                        paymentIdHash = response.paymentIdHash,
                        initialPaymentAmount = state.calculation?.let { calculation ->
                            StringAmount(
                                value = calculation.paymentAmount,
                                currency = calculation.paymentCurrency,
                            )
                        },
                    )
                )
            }
            else -> Unit
        }
    }
}
