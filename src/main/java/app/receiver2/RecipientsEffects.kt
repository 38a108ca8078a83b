/*
 * Loads bank lists for the receiver form and returns them as BanksRetrieved actions. Two merged
 * branches each pair an action with the latest state and call getBanksByRouting using the
 * destination country code. RetrievingBanks passes the state's issuePlace as the second argument.
 * RoutingNavigation.Chosen passes the routing carried by the action. A failed lookup yields
 * BanksRetrieved with an empty list, so the form gets an answer either way.
 */
package app.receiver2

import app.banks.WbankRepository
import app.mvi.Action
import app.mvi.NavigationCommand
import app.mvi.LoggingMiddleware
import app.receiver.state.IdentityDocument
import app.transfer3.BankSelectionState
import io.reactivex.Observable
import io.reactivex.functions.Consumer

/**
 * Загрузка списка банков через repository по коду страны из стейта:
 * - RetrievingBanks → по issuePlace из стейта
 * - SelectionChosen → по выбранному routing
 * При ошибке отдаётся пустой список.
 */
class RecipientsEffects<T : IdentityDocument, A : Action, NC : NavigationCommand>(
    private val repository: WbankRepository
) : LoggingMiddleware<T, A, app.mvi.Event, NC>() {

    /**
     * Unlike switchMap, flatMap keeps every request alive. For example, two Chosen actions in
     * quick succession both emit BanksRetrieved, in whatever order the repository answers. Results
     * are cast to A unchecked. Actions arriving before any state has been emitted are dropped by
     * withLatestFrom.
     */
    override fun bind(
        states: Observable<T>,
        actions: Observable<A>,
        events: Consumer<app.mvi.Event>,
        navigationCommands: Consumer<NC>,
    ): Observable<A> =
        Observable.merge(
            actions.ofType(
                BankSelectionState.RetrievingBanks::class.java
            )
                .withLatestFrom(states) { _, state -> state }
                .flatMap { state ->
                    repository.getBanksByRouting(state.countryTo.code, state.issuePlace)
                        .flatMapObservable { Observable.just(BankSelectionState.BanksRetrieved(it) as A) }
                        .onErrorReturn { BankSelectionState.BanksRetrieved(emptyList()) as A }
                },
            actions.ofType(
                BankSelectionState.RoutingNavigation.Chosen::class.java
            )
                .withLatestFrom(states) { action, state -> action to state }
                .flatMap { (action, state) ->
                    repository.getBanksByRouting(state.countryTo.code, action.routing)
                        .flatMapObservable { Observable.just(BankSelectionState.BanksRetrieved(it) as A) }
                        .onErrorReturn { BankSelectionState.BanksRetrieved(emptyList()) as A }
                },
        )
}
