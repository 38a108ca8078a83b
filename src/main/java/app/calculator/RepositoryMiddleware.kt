/*
 * Ignores states and actions and emits an `EmptinessChanged` action each time the master
 * repository reports a change in whether the accounts history is empty.
 */
package app.calculator

import master.MasterRepository
import app.mvi.LoggingMiddleware
import app.mvi.Action
import app.mvi.Event
import app.mvi.NavigationCommand
import app.transfer.calc.CalcUiEvent
import io.reactivex.Observable
import io.reactivex.functions.Consumer

internal open class RepositoryMiddleware<S : app.mvi.ViewState, A : Action, E : Event, NC : NavigationCommand>(
    private val masterRepository: MasterRepository
) : LoggingMiddleware<S, A, E, NC>() {

    /**
     * The mapped `Observable<Action>` is cast to `Observable<A>`, so `A` must accept `CalcUiEvent`
     * values.
     */
    @Suppress("UNCHECKED_CAST")
    override fun bind(
        states: Observable<S>,
        actions: Observable<A>,
        events: Consumer<E>,
        navigationCommands: Consumer<NC>
    ): Observable<A> = masterRepository.observeAccountsHistoryEmptiness().map<Action>(CalcUiEvent::EmptinessChanged) as Observable<A>
}
