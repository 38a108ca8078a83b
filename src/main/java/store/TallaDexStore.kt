package store

import app.error.ErrorHandler
import app.mvi.Middleware
import app.mvi.MviStore
import app.mvi.Reducer
import app.payment5.PrecalcRequest
import app.payment5.SubmitPaymentRequest
import app.payment5.TransferResult
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom
import payment.goal.PaymentError
import payment.goal.PaymentNavigation
import payment.goal.TallaDexEvent
import payment.goal.TallaDexState
import schedulers.SchedulersProvider
import talladex.TallaDexSource
import talladex.TallaDexSource.NavigationTarget

/**
 * The goal transfer screen's store: loads the transfer details, precalculates the typed amount and
 * submits the payment. UserAction.Confirm marks a submit as running and UserAction.Cancel ends it.
 */
class TallaDexStore(
    schedulersProvider: SchedulersProvider,
    source: TallaDexSource,
    errorHandler: ErrorHandler,
    initialState: TallaDexState
) : MviStore<TallaDexState, TallaDexEvent, PaymentError, PaymentNavigation>(
    schedulersProvider,
    TallaDexReducer,
    setOf(
        TallaDexLoadMiddleware(source, errorHandler),
        TallaDexPrecalcMiddleware(source, errorHandler),
        TallaDexSubmitMiddleware(source, errorHandler)
    ),
    initialState
)

internal object TallaDexReducer : Reducer<TallaDexState, TallaDexEvent> {
    override fun reduce(action: TallaDexEvent, state: TallaDexState): TallaDexState = when (action) {
        is TallaDexEvent.Result2.Loading -> state.copy(getMethodInProgress = true, getMethodError = null)
        is TallaDexEvent.Result2.Success -> state.copy(
            getMethodResponse = action.response,
            getMethodInProgress = false,
            getMethodError = null
        )
        is TallaDexEvent.Result2.Error -> state.copy(getMethodInProgress = false, getMethodError = action.error)
        is TallaDexEvent.OnAmountChange -> state.copy(amount = action.amount)
        is TallaDexEvent.OnSuggestedValueClick -> state.copy(amount = action.amount)
        is TallaDexEvent.AmountChange -> state.copy(amount = action.amount)
        is TallaDexEvent.PrecalculationReceived -> state.copy(precalculation = action.response)
        is TallaDexEvent.UserAction.Confirm -> state.copy(submitPaymentInProgress = true)
        is TallaDexEvent.UserAction.Cancel -> state.copy(submitPaymentInProgress = false)
        else -> state
    }
}

/** Loads at start, on each refresh of the source, on pull-to-refresh (OnBackPressed) and on retry after a failed load. */
internal class TallaDexLoadMiddleware(
    private val source: TallaDexSource,
    private val errorHandler: ErrorHandler
) : Middleware<TallaDexState, TallaDexEvent, PaymentError, PaymentNavigation> {
    override fun bind(
        stateStream: Observable<TallaDexState>,
        actionQueue: Observable<TallaDexEvent>,
        eventQueue: Consumer<PaymentError>,
        navigationQueue: Consumer<PaymentNavigation>
    ): Observable<TallaDexEvent> =
        Observable.merge(
            Observable.just(Unit),
            source.observeRefreshes(),
            actionQueue.ofType(TallaDexEvent.OnBackPressed::class.java).map { },
            actionQueue.ofType(TallaDexEvent.OnRetryClick::class.java).withLatestFrom(stateStream)
                .filter { (_, state) -> state.getMethodError != null }.map { }
        )
            .withLatestFrom(stateStream)
            .switchMap { (_, state) ->
                source.getTransferDetails(state.direction, state.goalId)
                    .map<TallaDexEvent> { TallaDexEvent.Result2.Success(it) }
                    .onErrorReturn { TallaDexEvent.Result2.Error(errorHandler.handle(it)) }
                    .toObservable()
                    .startWith(TallaDexEvent.Result2.Loading)
            }
}

/** Precalculates whenever the loaded details or the amount change; an empty amount resets to NotInit. */
internal class TallaDexPrecalcMiddleware(
    private val source: TallaDexSource,
    private val errorHandler: ErrorHandler
) : Middleware<TallaDexState, TallaDexEvent, PaymentError, PaymentNavigation> {
    override fun bind(
        stateStream: Observable<TallaDexState>,
        actionQueue: Observable<TallaDexEvent>,
        eventQueue: Consumer<PaymentError>,
        navigationQueue: Consumer<PaymentNavigation>
    ): Observable<TallaDexEvent> =
        stateStream
            .filter { it.getMethodResponse != null }
            .distinctUntilChanged { state -> Pair(state.getMethodResponse, state.amount) }
            .switchMap { state ->
                val details = state.getMethodResponse!!
                if (state.amount.isEmpty()) {
                    Observable.just<TallaDexEvent>(TallaDexEvent.PrecalculationReceived(TransferResult.NotInit))
                } else {
                    val request = when (state.direction) {
                        NavigationTarget.TO_GOAL -> PrecalcRequest.ToPrecalcRequest.ToGoalPrecalcRequest(
                            paymentMethodV2 = details.paymentMethod,
                            currency = details.goal.currency,
                            amount = state.amount,
                            accountBalance = details.account.balance,
                            goalId = details.goal.id
                        )
                        NavigationTarget.TO_WALLET -> PrecalcRequest.FromPrecalcRequest.FromGoalPrecalcRequest(
                            paymentMethodV2 = details.paymentMethod,
                            currency = details.goal.currency,
                            amount = state.amount,
                            goalId = details.goal.id
                        )
                    }
                    source.fetchPaymentMethods(request)
                        .map<TallaDexEvent> { TallaDexEvent.PrecalculationReceived(it) }
                        .onErrorReturn {
                            eventQueue.accept(PaymentError.PrecalculatePaymentError(errorHandler.handle(it)))
                            TallaDexEvent.PrecalculationReceived(TransferResult.NotInit)
                        }
                        .toObservable()
                        .startWith(TallaDexEvent.PrecalculationReceived(TransferResult.InProgress(PrecalcRequest.Direction.FROM)))
                }
            }
}

/** The submit button (OnRetryClick with a successful precalculation) creates the payment and opens its result. */
internal class TallaDexSubmitMiddleware(
    private val source: TallaDexSource,
    private val errorHandler: ErrorHandler
) : Middleware<TallaDexState, TallaDexEvent, PaymentError, PaymentNavigation> {
    override fun bind(
        stateStream: Observable<TallaDexState>,
        actionQueue: Observable<TallaDexEvent>,
        eventQueue: Consumer<PaymentError>,
        navigationQueue: Consumer<PaymentNavigation>
    ): Observable<TallaDexEvent> =
        actionQueue.ofType(TallaDexEvent.OnRetryClick::class.java)
            .withLatestFrom(stateStream)
            .filter { (_, state) -> state.getMethodError == null && state.isPaymentReady }
            .switchMap { (_, state) ->
                val precalculation = state.precalculation as TransferResult.Success
                source.createPayment(SubmitPaymentRequest(precalcId = precalculation.id))
                    .doOnSuccess { navigationQueue.accept(PaymentNavigation.GoToPaymentResult(it.id, it.status)) }
                    .map<TallaDexEvent> { TallaDexEvent.UserAction.Cancel }
                    .onErrorReturn {
                        eventQueue.accept(PaymentError.SubmitPaymentError(errorHandler.handle(it)))
                        TallaDexEvent.UserAction.Cancel
                    }
                    .toObservable()
                    .startWith(TallaDexEvent.UserAction.Confirm)
            }
}
