/*
 * Chooses the first amount action for the calculator and ignores incoming actions. A non-blank
 * stored amountFrom wins. Otherwise, on a fetch error or when there is no repository, loadInitial
 * waits for a loaded state with a source and emits the country limit, but only when the query is
 * blank. Each subscription emits at most one action.
 */
package app.calculator

import app.mvi.Action
import app.mvi.Event
import app.mvi.NavigationCommand
import app.mvi.LoggingMiddleware
import app.transfer2.TransferRepository
import app.transfer.calc.ScreenAction
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Consumer

open class RepositoryMiddleware2<S : ScreenState, A : Action, E : Event, NC : NavigationCommand>(
    private val initialState: S,
    private val repository: TransferRepository? = null,
) : LoggingMiddleware<S, A, E, NC>() {

    override fun bind(
        states: Observable<S>,
        actions: Observable<A>,
        events: Consumer<E>,
        navigationCommands: Consumer<NC>,
    ): Observable<A> {
        // onErrorResumeNext follows flatMap, so an error from the fetch or from the nested
        // loadInitial restarts loadInitial. An amountFrom of "  " counts as blank.
        return repository?.fetchTransferData()
            ?.flatMap { calculation ->
                calculation.amountFrom
                    ?.takeIf { it.isNotBlank() }
                    ?.let { Single.just(ScreenAction.OnChangeAmountFrom(it) as A) }
                    ?: loadInitial(states)
            }
            ?.onErrorResumeNext { loadInitial(states) }
            ?.toObservable()
            ?: loadInitial(states).toObservable()
    }

    /**
     * States that are still loading or have no data.from fail the condition. A non-blank query
     * gives Single.never() instead of an amount action.
     */
    private fun loadInitial(states: Observable<S>): Single<A> = states
        .filter { !it.isLoading && it.data.from != null }
        .first(initialState)
        .flatMap { state ->
            if (state.query.isBlank()) {
                // If states completes with no match, first yields initialState; a null from or
                // country then passes null here.
                Single.just(ScreenAction.OnChangeAmountFrom(
                    limitForCountry(state.data.from?.second?.isoA3?.uppercase())
                ) as A)
            } else {
                Single.never<A>()
            }
        }

    companion object
}
