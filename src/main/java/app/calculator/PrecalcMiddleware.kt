/*
 * Turns precalculation screen actions into transfer calculation requests and returns the results
 * as actions. `bind` merges four streams. The first handles an initial load using the latest
 * state's from/to pair. The second and third handle a change of the sending side or of the
 * receiving side. The fourth relays country choices published by the repository as
 * `SelectFrom`/`SelectTo`. Every request pairs the action with the latest state through
 * `withLatestFrom`, so actions arriving before the first state are dropped. Request failures
 * become `DataError` through `errorHandler` and do not end the stream.
 */
package app.calculator

import app.duration.DurationEvent
import app.duration.EventDurationController
import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import app.mvi.Action
import app.mvi.Event
import app.mvi.NavigationCommand
import app.payment5.PrecalcRequest
import app.payments3.TransactionDetails
import app.screen.ScreenActions
import app.transfer.calc.ScreenAction.DataError
import app.transfer.calc.ScreenAction.LoadPrecalc
import app.transfer.calc.ScreenAction.OnData
import app.transfer.calc.ScreenAction.SelectFrom
import app.transfer.calc.ScreenAction.SelectTo
import app.transfer2.TransferRepository
import app.transfer2.TransferRequest.Init
import io.reactivex.Observable
import io.reactivex.functions.Consumer

/**
 * The streams are built as `Observable<Action>` and cast to `Observable<A>`, so the screen's
 * action type must accept these `ScreenAction` values.
 */
@Suppress("UNCHECKED_CAST")
open class PrecalcMiddleware<S : ScreenState, A : Action, E : Event, NC : NavigationCommand>(
    private val repository: TransferRepository,
    private val errorHandler: ErrorHandler,
    private val details: TransactionDetails.RepeatTransferPaymentButtonDetails? = null,
    private val eventDurationController: EventDurationController,
    protected val c2cAnalyticsProvider: ScreenActions,
    protected val label: String
) : LoggingMiddleware<S, A, E, NC>() {

    private companion object {
        const val SELECT_FROM_KEY = "calculation_init_middleware_select_from"
        const val SELECT_TO_KEY = "calculation_init_middleware_select_to"
    }

    /**
     * One timer per direction is created at construction and shared by every later select action
     * of that direction.
     */
    private val fromTimer = eventDurationController.timer(SELECT_FROM_KEY)
    private val toTimer = eventDurationController.timer(SELECT_TO_KEY)

    /**
     * The outer `onErrorReturn` only sees errors not caught per request, such as a failing
     * analytics call. In RxJava it emits one `DataError` and then completes the merged stream, so
     * the middleware stops reacting after such an error.
     */
    override fun bind(
        states: Observable<S>,
        actions: Observable<A>,
        events: Consumer<E>,
        navigationCommands: Consumer<NC>
    ): Observable<A> = Observable.merge<Action>(
        listOf(
            actions.ofType(LoadPrecalc::class.java)
                .doOnNext { eventDurationController.stopEvent(DurationEvent.FROM_SUCCESS_ENTER_PASSCODE_TO_PRECALC_SCREEN) }
                .withLatestFrom(states) { _, state -> state.data }
                .flatMapSingle { data ->
                    with(data) {
                        // Started just before the request. The `doFinally` below stops it on
                        // success, failure or disposal alike.
                        eventDurationController.startEvent(DurationEvent.FROM_PRECALC_SCREEN_TO_SUCCESS_LOADING_PRECALC)
                        // When `details` is null both currency/country hints are null. Otherwise
                        // the sender hint is `fromSum.currency` with `fromCountry` and the
                        // recipient hint is `toCurrency` with `toCountry`.
                        repository
                            .calculateTransfer(Init(from, to, details?.let { it.fromSum.currency to it.fromCountry }, details?.let { it.toCurrency to it.toCountry }))
                            .map<Action> { result -> OnData(result) }
                            .onErrorReturn { error -> DataError(errorHandler.handle(error)) }
                            .doFinally { eventDurationController.stopEvent(DurationEvent.FROM_PRECALC_SCREEN_TO_SUCCESS_LOADING_PRECALC) }
                    }
                },
            selectFromActions(actions, states),
            selectToActions(actions, states),
            countrySelections()
        )
    ).onErrorReturn { error -> DataError(errorHandler.handle(error)) } as Observable<A>

    /**
     * Keeps the current receiving side from state and replaces the sending side with the action's
     * pair. The analytics `Completable` must complete before the calculation is subscribed. The
     * timer stops when the resulting `OnData` or `DataError` is emitted.
     */
    protected open fun selectFromActions(actions: Observable<A>, states: Observable<S>): Observable<A> =
        actions
            .ofType(SelectFrom::class.java)
            .doOnNext { fromTimer.start() }
            .withLatestFrom(states) { action, state -> action to state.data.to }
            .flatMapSingle { (action, cashout) ->
                c2cAnalyticsProvider.trackSelectFrom(label, action.pair.first.name, action.pair.second.isoA2)
                    .andThen(repository
                        .calculateTransfer(Init(action.pair, cashout))
                        .map<Action> { result -> OnData(result) }
                        .onErrorReturn { error -> DataError(errorHandler.handle(error)) }
                    )
            }
            .doOnNext { fromTimer.stop() } as Observable<A>

    /**
     * Mirror of `selectFromActions`: keeps the current sending side and replaces the receiving
     * side with the action's pair.
     */
    protected open fun selectToActions(actions: Observable<A>, states: Observable<S>): Observable<A> =
        actions
            .ofType(SelectTo::class.java)
            .doOnNext { toTimer.start() }
            .withLatestFrom(states) { action, state -> action to state.data.from }
            .flatMapSingle { (action, deposit) ->
                c2cAnalyticsProvider.trackSelectTo(label, action.pair.first.name, action.pair.second.isoA2)
                    .andThen(repository
                        .calculateTransfer(Init(deposit, action.pair))
                        .map<Action> { result -> OnData(result) }
                        .onErrorReturn { error -> DataError(errorHandler.handle(error)) }
                    )
            }
            .doOnNext { toTimer.stop() } as Observable<A>

    /**
     * Each repository emission becomes a select action whose side is chosen by `direction`: `TO`
     * gives `SelectTo`, `FROM` gives `SelectFrom`.
     */
    protected fun countrySelections(): Observable<A> =
        repository
            .observeSelectedCountry()
            .map<Action> { selected ->
                when (selected.direction) {
                    PrecalcRequest.Direction.TO -> SelectTo(selected.country)
                    PrecalcRequest.Direction.FROM -> SelectFrom(selected.country)
                }
            } as Observable<A>
}
