/*
 * Loads bank branches whenever a bank is chosen. Each Chosen action is paired with the latest
 * state, and the repository is asked for branches using the chosen bank's code and the state's
 * issuePlace. The answer returns to the store as a BankBranchesRetrieved action. A failed lookup
 * yields an empty branch list instead of ending the stream.
 */
package app.receiver2

import app.banks.WbankRepository
import app.mvi.Action
import app.mvi.NavigationCommand
import app.mvi.LoggingMiddleware
import app.receiver.state.IdentityDocument
import app.transfer3.BankSelectionState
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer

class ReceiverCalcLoader<T : IdentityDocument, A : Action, NC : NavigationCommand>(
    private val repository: WbankRepository
) : LoggingMiddleware<T, A, app.mvi.Event, NC>() {

    @Suppress("UNCHECKED_CAST")
    override fun bind(
        states: Observable<T>,
        actions: Observable<A>,
        events: Consumer<app.mvi.Event>,
        navigationCommands: Consumer<NC>
    ): Observable<A> {
        // withLatestFrom drops any Chosen action that arrives before the state stream has emitted
        // once.
        return actions.ofType(BankSelectionState.BankNavigation.Chosen::class.java)
            .withLatestFrom(
                states,
                BiFunction<BankSelectionState.BankNavigation.Chosen, T, Pair<BankSelectionState.BankNavigation.Chosen, T>> {
                        // flatMap keeps every lookup running, so results arrive in completion
                        // order, not selection order.
                        chosen, state ->
                    chosen to state
                }
            )
            .flatMap { (chosen, state) ->
                repository.getBranches(chosen.bank.bankCode, state.issuePlace)
                    .flatMapObservable {
                        // Each successful lookup becomes exactly one action, and the whole stream
                        // is cast to A unchecked.
                        Observable.just(
                            BankSelectionState.BankBranchesRetrieved(it)
                        )
                    }
                    .onErrorReturn { BankSelectionState.BankBranchesRetrieved(emptyList()) }
            } as Observable<A>
    }
}
