/*
 * Runs the external-card top-up screen as an MVI store. The reducer holds all state, and three
 * middlewares react to actions and return further actions to the store. LoadMiddleware loads
 * accounts, cards and payment methods, then re-sends the entered amount. PrecalcMiddleware
 * debounces amount, account and card changes into one precalculation. SubmitMiddleware pays the
 * last successful precalc on ClosedEffect. Changing the amount, account or card resets
 * lastPrecalcResult to InProgress, so only a Success from the latest inputs can be paid.
 */
package app.store

import app.error.ErrorHandler
import app.externalcard.topup.FenveTraState
import app.externalcard.topup.Navigation
import app.externalcard.topup.PaymentSubmission
import app.externalcard.topup.TopUpEvent
import app.mvi.LoggingMiddleware
import app.mvi.MviStore
import app.mvi.Reducer
import app.payment5.PrecalcRequest
import app.payment5.SubmitPaymentRequest
import app.payment5.TransferResult
import app.payments3.RefreshMode
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom
import walletpayments.WalletPayments
import payments2.PaymentType
import schedulers.SchedulersProvider
import java.util.concurrent.TimeUnit

/**
 * Store of the external card top-up screen (FenveTra): loads the wallet accounts, saved cards and
 * payment methods, precalculates the entered amount and submits the payment.
 */
internal class FenveTraStore(
    repository: WalletPayments,
    errorHandler: ErrorHandler,
    schedulersProvider: SchedulersProvider,
    initialState: FenveTraState,
) : MviStore<FenveTraState, TopUpEvent, PaymentSubmission, Navigation>(
    schedulersProvider = schedulersProvider,
    reducer = FenveTraReducer(),
    middlewares = setOf(
        LoadMiddleware(repository, errorHandler),
        PrecalcMiddleware(repository, errorHandler),
        SubmitMiddleware(repository, errorHandler),
    ),
    initialState = initialState,
)

internal class FenveTraReducer : Reducer<FenveTraState, TopUpEvent> {
    /**
     * The when has no else branch, so it must cover every TopUpEvent. Dismissed leaves state
     * unchanged; LoadMiddleware treats it as the refresh trigger. ClosedEffect sets
     * paymentInProgress to true. The ResetEffect or Error that SubmitMiddleware emits clears it
     * again.
     */
    override fun reduce(action: TopUpEvent, state: FenveTraState): FenveTraState = when (action) {
        is TopUpEvent.Outcome.Success -> {
            // For example, if EUR was selected and no refreshed account has EUR, the first
            // account's currency is used, or null when there are no accounts. A card is kept when
            // one with the same pan is still in the list; otherwise the first card is used, or
            // null.
            val response = action.response
            // Keeps the chosen card and currency when the refreshed lists still allow them.
            state.copy(
                initError = null,
                progress = RefreshMode.NONE,
                accounts = response.accounts,
                externalCards = response.externalCards,
                selectedCurrency = state.selectedCurrency?.takeIf { selected -> response.accounts.any { it.currency == selected } }
                    ?: response.accounts.firstOrNull()?.currency,
                selectedExternalCard = response.externalCards.firstOrNull { it.pan == state.selectedExternalCard?.pan }
                    ?: response.externalCards.firstOrNull(),
                paymentMethods = response.paymentMethods,
                suggestedValues = response.suggestedValues,
            )
        }
        is TopUpEvent.Outcome.Error -> state.copy(initError = action.uiError, progress = RefreshMode.NONE)
        is TopUpEvent.Outcome.InProgress -> state.copy(progress = action.progressType)
        is TopUpEvent.Outcome.Dismissed -> state
        // Another account or card needs its own precalc: the one made for the former can't be paid.
        is TopUpEvent.OnAccountSelected -> state.copy(selectedCurrency = action.walletAccount?.currency, lastPrecalcResult = TransferResult.InProgress(PrecalcRequest.Direction.FROM))
        is TopUpEvent.OnCardSelected -> state.copy(selectedExternalCard = action.externalCard, lastPrecalcResult = TransferResult.InProgress(PrecalcRequest.Direction.FROM))
        is TopUpEvent.AmountInput.OnAmountChanged -> state.copy(
            enteredAmount = action.amount,
            lastPrecalcResult = TransferResult.InProgress(PrecalcRequest.Direction.FROM),
        )
        is TopUpEvent.AmountInput.OnPrecalcStatusChanged -> state.copy(lastPrecalcResult = action.precalc)
        is TopUpEvent.Effect.ClosedEffect -> state.copy(paymentInProgress = true)
        is TopUpEvent.Effect.ResetEffect, is TopUpEvent.Effect.Error -> state.copy(paymentInProgress = false)
        is TopUpEvent.Effect.NoOpEffect -> state
    }
}

/** Loads the screen data on start (full progress) and again on each pull to refresh. */
internal class LoadMiddleware(
    private val repository: WalletPayments,
    private val errorHandler: ErrorHandler,
) : LoggingMiddleware<FenveTraState, TopUpEvent, PaymentSubmission, Navigation>() {
    /**
     * Each Dismissed maps to REFRESH, and startWith makes a FULL load run on subscribe. switchMap
     * drops a load still running when a new refresh comes. Errors become Outcome.Error inside the
     * inner stream, so the outer stream keeps serving later refreshes. Each load emits
     * InProgress(mode) before the request.
     */
    override fun bind(
        states: Observable<FenveTraState>,
        actions: Observable<TopUpEvent>,
        events: Consumer<PaymentSubmission>,
        navigationCommands: Consumer<Navigation>,
    ): Observable<TopUpEvent> =
        actions.ofType(TopUpEvent.Outcome.Dismissed::class.java)
            .map { RefreshMode.REFRESH }
            .startWith(RefreshMode.FULL)
            .switchMap { mode ->
                repository.loadExternalCardPaymentInit().toObservable()
                    .withLatestFrom(states)
                    .flatMap { (response, state) ->
                        // The entered amount is precalculated again against the fresh data.
                        val success: TopUpEvent = TopUpEvent.Outcome.Success(response)
                        // With an entered amount of "25", this emits Success and then
                        // OnAmountChanged("25"). The reducer then marks the precalc InProgress,
                        // and PrecalcMiddleware recalculates against the fresh accounts and
                        // methods.
                        if (state.enteredAmount.isEmpty()) Observable.just(success)
                        else Observable.just(success, TopUpEvent.AmountInput.OnAmountChanged(state.enteredAmount))
                    }
                    .onErrorReturn { TopUpEvent.Outcome.Error(errorHandler.handle(it)) }
                    .startWith(TopUpEvent.Outcome.InProgress(mode))
            }
}

/** Precalculates the top-up for the latest entered amount, selected account and card. */
internal class PrecalcMiddleware(
    private val repository: WalletPayments,
    private val errorHandler: ErrorHandler,
) : LoggingMiddleware<FenveTraState, TopUpEvent, PaymentSubmission, Navigation>() {
    /**
     * Changes are debounced for one second: typing 1, 12 and 125 within a second gives one precalc
     * for 125. The inputs are read from the latest state after the debounce, not from the action.
     * switchMap drops the result of a request made for older input.
     */
    override fun bind(
        states: Observable<FenveTraState>,
        actions: Observable<TopUpEvent>,
        events: Consumer<PaymentSubmission>,
        navigationCommands: Consumer<Navigation>,
    ): Observable<TopUpEvent> =
        Observable.merge(
            actions.ofType(TopUpEvent.AmountInput.OnAmountChanged::class.java),
            actions.ofType(TopUpEvent.OnAccountSelected::class.java),
            actions.ofType(TopUpEvent.OnCardSelected::class.java),
        )
            .debounce(1L, TimeUnit.SECONDS)
            .withLatestFrom(states)
            .switchMap { (_, state) ->
                val method = state.paymentMethods.find { it.type == PaymentType.CARD_IN }
                val currency = state.selectedCurrency
                val account = state.findSelectedAccount()
                // If any input is missing, this emits NotInit instead of making a request. That
                // happens with an empty amount, no CARD_IN payment method, no selected currency,
                // or no account found by findSelectedAccount.
                if (state.enteredAmount.isEmpty() || method == null || currency == null || account == null) {
                    Observable.just<TopUpEvent>(TopUpEvent.AmountInput.OnPrecalcStatusChanged(TransferResult.NotInit))
                } else {
                    // When no card is selected, the card id is sent as an empty string.
                    repository.precalculateCardPayment(method, currency, state.enteredAmount, account.balance, state.selectedExternalCard?.id.orEmpty())
                        .map<TopUpEvent> { TopUpEvent.AmountInput.OnPrecalcStatusChanged(it) }
                        .onErrorReturn {
                            // The error result keeps the entered amount, the currency and the FROM
                            // direction alongside the handled error.
                            TopUpEvent.AmountInput.OnPrecalcStatusChanged(
                                TransferResult.Error(errorHandler.handle(it), app.payments3.StringAmount(state.enteredAmount, currency), PrecalcRequest.Direction.FROM)
                            )
                        }
                        .toObservable()
                }
            }
}

/** Submits the precalculated top-up on proceed and opens the payment result. */
internal class SubmitMiddleware(
    private val repository: WalletPayments,
    private val errorHandler: ErrorHandler,
) : LoggingMiddleware<FenveTraState, TopUpEvent, PaymentSubmission, Navigation>() {
    /**
     * Without a Success precalc (InProgress, NotInit or Error), a ClosedEffect gets an immediate
     * ResetEffect, which clears paymentInProgress. switchMap means a second ClosedEffect stops the
     * handling of a submission still running.
     */
    override fun bind(
        states: Observable<FenveTraState>,
        actions: Observable<TopUpEvent>,
        events: Consumer<PaymentSubmission>,
        navigationCommands: Consumer<Navigation>,
    ): Observable<TopUpEvent> =
        actions.ofType(TopUpEvent.Effect.ClosedEffect::class.java)
            .withLatestFrom(states)
            .switchMap { (_, state) ->
                val precalc = state.lastPrecalcResult as? TransferResult.Success
                    ?: return@switchMap Observable.just<TopUpEvent>(TopUpEvent.Effect.ResetEffect)
                repository.submitPayment(SubmitPaymentRequest(precalcId = precalc.id))
                    .map<TopUpEvent> {
                        // Navigation to the result is sent from inside map, before ResetEffect
                        // clears paymentInProgress.
                        navigationCommands.accept(Navigation.GoToPaymentResult(it.id, it.status))
                        TopUpEvent.Effect.ResetEffect
                    }
                    .onErrorReturn {
                        val error = errorHandler.handle(it)
                        // The error goes out two ways: as a one-off PaymentSubmitError event, and
                        // as an Effect.Error action, on which the reducer clears
                        // paymentInProgress.
                        events.accept(PaymentSubmission.PaymentSubmitError(error))
                        TopUpEvent.Effect.Error(error)
                    }
                    .toObservable()
            }
}
