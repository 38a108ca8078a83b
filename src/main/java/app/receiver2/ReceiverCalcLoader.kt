package app.receiver2

import app.banks.BankRepository
import app.mvi.Action as Action2
import app.mvi.NavigationCommand
import app.mvi.LoggingMiddleware
import app.receiver.state.IdentityDocument
import app.transfer3.BankSelectionState
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer

class ReceiverCalcLoader<T : IdentityDocument, A : Action2, NC : NavigationCommand>(
    private val repository: BankRepository
) : LoggingMiddleware<T, A, NC>() {

    /**
     * The cast holds only while A is a supertype of BankSelectionState.BankBranchesRetrieved.
     */
    @Suppress("UNCHECKED_CAST")
    override fun bind(
        states: Observable<T>,
        actions: Observable<A>,
        events: Consumer<A>,
        navigationCommands: Consumer<NC>
    ): Observable<A> {
        // Each chosen bank loads branches for the latest state's issue place; withLatestFrom drops
        // choices made before any state arrives.
        return actions.ofType(BankSelectionState.BankNavigation.BankChosen::class.java)
            .withLatestFrom(
                states,
                BiFunction<BankSelectionState.BankNavigation.BankChosen, T, Pair<BankSelectionState.BankNavigation.BankChosen, T>> {
                        chosen, state ->
                    chosen to state
                }
            )
            .flatMap { (chosen, state) ->
                repository.loadBranches(chosen.bank.id, state.issuePlace)
                    .flatMapObservable {
                        // A failed load becomes an empty branch list, so the action stream does
                        // not terminate.
                        Observable.just(
                            BankSelectionState.BankBranchesRetrieved(it)
                        )
                    }
                    .onErrorReturn { BankSelectionState.BankBranchesRetrieved(emptyList()) }
            } as Observable<A>
    }
}
