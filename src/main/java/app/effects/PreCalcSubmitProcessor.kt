/*
 * Turns calculator screen actions into transfer calculations. LoadPrecalc reloads stored transfer
 * data and calculates it. SelectFrom and SelectTo log an analytics event, then recalculate with
 * one side replaced. These streams are merged with countrySelections(). Each calculation result
 * becomes OnData, or DataError when the calculation fails.
 */
package app.effects

import app.mvi.Action
import app.calculator.PrecalcMiddleware as CalculationMiddleware
import app.calculator.ScreenState
import app.error.ErrorHandler
import app.payments3.TransferCalculator
import app.screen.ScreenActions
import app.transfer.calc.CalcNavigationTarget
import app.transfer.calc.PreCalcEffect
import app.transfer.calc.ScreenAction
import app.transfer2.TransferRepository
import app.transfer2.TransferRequest
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import app.duration.EventDurationController

/**
 * repository and errorHandler are kept as properties here and also handed to the base class.
 * c2cAnalyticsProvider and label are read below through base-class members of the same names.
 */
open class PreCalcSubmitProcessor<S : ScreenState, A : Action>(private val repository: TransferRepository,
                                                        private val errorHandler: ErrorHandler,
                                                        eventDurationController: EventDurationController,
                                                        c2cAnalyticsProvider: ScreenActions, label: String) : CalculationMiddleware<S, A, PreCalcEffect, CalcNavigationTarget>(repository, errorHandler, eventDurationController = eventDurationController, c2cAnalyticsProvider = c2cAnalyticsProvider, label = label) {

    /**
     * All three handlers here pair each action with the latest state via withLatestFrom, so
     * actions emitted before the first state are dropped.
     */
    override fun bind(
        states: Observable<S>,
        actions: Observable<A>,
        events: Consumer<PreCalcEffect>,
        navigationCommands: Consumer<CalcNavigationTarget>
    ): Observable<A> {
        // Each LoadPrecalc starts a load from the state's current data. REFRESH on the error
        // screen sends this action.
        val loadActions = actions.ofType(ScreenAction.LoadPrecalc::class.java)
            .withLatestFrom(states,
                BiFunction { _: ScreenAction.LoadPrecalc, state: S ->
                    state.data
                })
            .flatMapSingle(Function { data ->
                repository
                    .fetchTransferData()
                    .onErrorResumeNext {
                        // If fetching stored data fails, a calculator built from the latest
                        // state's from and to, with amount "100.00", is used instead, so the load
                        // still reaches calculateTransfer.
                        Single.just(TransferCalculator(data.from, data.to, "100.00"))
                    }
            })
            .flatMapSingle(Function { calculator ->
                repository
                    .calculateTransfer(TransferRequest.Calculator(calculator.from, calculator.to))
                    .map<Action>(Function { data -> ScreenAction.OnData(data) })
                    .onErrorReturn { e ->
                        ScreenAction.DataError(errorHandler.handle(e))
                    }
            })
        // This onErrorReturn catches errors that escape the inner recoveries, such as a failing
        // analytics Completable. It emits one DataError and then the merged stream completes,
        // after which no later actions are processed.
        return Observable.merge<Action>(listOf(loadActions, selectFromActions(actions, states),
            selectToActions(actions, states), countrySelections()))
            .onErrorReturn { e ->
                ScreenAction.DataError(errorHandler.handle(e))
            } as Observable<A>
    }

    /**
     * The picked pair becomes the from side, and the destructured pair is the state's current to
     * side. andThen starts the calculation only after the analytics call completes. flatMapSingle
     * runs overlapping selections concurrently, so their results can arrive out of order.
     */
    override fun selectFromActions(
        actions: Observable<A>,
        states: Observable<S>
    ): Observable<A> = actions.ofType(ScreenAction.SelectFrom::class.java)
        .withLatestFrom(states,
            BiFunction { selectFrom: ScreenAction.SelectFrom, state: S ->
                selectFrom to state.data.to
            })
        .flatMapSingle { (selectFrom, pair) ->

            c2cAnalyticsProvider.chooseRecipient(label, selectFrom.pair.first.name, selectFrom.pair.second.isoA2)
                .andThen(repository.calculateTransfer(TransferRequest.Calculator(selectFrom.pair, pair))
                .map<Action>(Function { data -> ScreenAction.OnData(data) })
                    .onErrorReturn {
                        // Only calculation errors become DataError here; an analytics failure
                        // skips this and reaches the merged stream's handler.
                        ScreenAction.DataError(errorHandler.handle(it))
                    })
        } as Observable<A>

    /**
     * Mirrors selectFromActions: the picked pair becomes the to side, the destructured pair is the
     * state's current from side, and chooseCurrencyCountry is logged first.
     */
    override fun selectToActions(
        actions: Observable<A>,
        states: Observable<S>
    ): Observable<A> = actions.ofType(ScreenAction.SelectTo::class.java)
        .withLatestFrom(states,
            BiFunction { toSelect: ScreenAction.SelectTo, state: S ->
                toSelect to state.data.from
            })
        .flatMapSingle { (selectTo, pair) ->
            c2cAnalyticsProvider.chooseCurrencyCountry(label, selectTo.pair.first.name, selectTo.pair.second.isoA2)
                .andThen(repository
                .calculateTransfer(TransferRequest.Calculator(pair, selectTo.pair))
                .map<Action>(Function { data ->
                    ScreenAction.OnData(data)
                })
                    .onErrorReturn {
                        ScreenAction.DataError(errorHandler.handle(it))
                    })
        } as Observable<A>

    private companion object
}
