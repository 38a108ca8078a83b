/*
 * Loads paged transfer history for the calculator. Each LoadPrecalc action starts a fresh
 * repository subscription, and switchMap drops the previous one. Each page passes through
 * loadPage, is cached in a coroutine scope on the main dispatcher and is emitted as a
 * CalcUiEvent.Success action. The cache lasts until close() cancels that scope.
 */
package app.calculator

import androidx.paging.PagingData
import androidx.paging.map
import paging.rx.cachedIn
import app.mvi.Action
import app.mvi.Event
import app.mvi.NavigationCommand
import app.mvi.LoggingMiddleware
import app.payments3.OperationItem
import transfershistory.TransfersHistoryContract
import app.transfer.calc.CalcUiEvent
import app.transfer.calc.ScreenAction
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

open class PreCalcMiddleware<S : app.mvi.ViewState, A : Action, E : Event, NC : NavigationCommand>(
    private val precalcRepository: TransfersHistoryContract,
    private val singlePageLoading: Boolean = false,
) : LoggingMiddleware<S, A, E, NC>() {


    override fun bind(
        states: Observable<S>,
        actions: Observable<A>,
        events: Consumer<E>,
        navigationCommands: Consumer<NC>,
    ): Observable<A> {
        return actions
            .ofType(ScreenAction.LoadPrecalc::class.java) // refresh started: operations load with the precalc
            .switchMap {
                precalcRepository.observeTransfers(singlePageLoading)
                    .map { page -> loadPage(page) }
            }
            .cachedIn(scope)
            .map { pagingData -> CalcUiEvent.Success(pagingData) as A }
    }

    /**
     * SupervisorJob keeps the scope alive if one child fails. The property is initialised when the
     * object is built, so it already exists when bind runs.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    fun close() {
        scope.cancel()
    }


    /**
     * PagingData.map is lazy, so setLoading(false) runs once for each DefaultOperation or
     * CardOperation item as pages are collected, not once per emitted page. Other item types pass
     * through unchanged.
     */
    private fun loadPage(page: PagingData<OperationItem>) = page.map { item ->
        // Operation items switch the repository's flag off.
        if (item is OperationItem.DefaultOperation || item is OperationItem.CardOperation) {
            precalcRepository.setLoading(false)
        }

        item
    }
}
