/*
 * Looks up a bank from the routing number while the user edits or leaves that field. Each
 * routing-number change or blur is paired with the latest state. For IFSC routing with a valid
 * number, the repository lookup becomes BankFound, or ErrorValidation if the lookup fails. An
 * invalid number clears the bank, and non-IFSC routing produces nothing.
 */
package app.receiver2

import app.mvi.LoggingMiddleware
import app.mvi.Action
import app.mvi.NavigationCommand
import app.receiver.state.IdentityDocument
import app.receiver.state.isIfscRouting
import app.receiver.state.isRoutingNumberValid
import app.transfer3.BankSelectionState.BankLookupResult.BankFound
import app.transfer3.BankSelectionState.BankLookupResult.ClearBank
import app.transfer3.BankSelectionState.BankLookupResult.ErrorValidation
import app.transfer3.BankSelectionState.FieldChangeEvent.OnRoutingNumberChanged as RoutingNumberChanged
import app.transfer3.BankSelectionState.FieldFocusEvent.RoutingNumberBlur
import app.banks.WbankRepository
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function

class PayerActor<T : IdentityDocument, A : Action, NC : NavigationCommand>(
    private val repository: WbankRepository
) : LoggingMiddleware<T, A, app.mvi.Event, NC>() {


    override fun bind(
            states: Observable<T>,
            actions: Observable<A>,
            events: io.reactivex.functions.Consumer<app.mvi.Event>,
            navigationCommands: io.reactivex.functions.Consumer<NC>): Observable<A> {
        // withLatestFrom drops any change or blur that comes before the first state. Only the
        // current state is passed on, not the action's payload.
        val routingChanges = actions
                .filter { a ->
                    a is RoutingNumberChanged ||
                            a is RoutingNumberBlur
                }
                .withLatestFrom(states, BiFunction { _: A, state: T ->
                    state
                })

        // switchMap cancels a lookup still in flight when the next change arrives, so a slow reply
        // for an older number cannot overwrite a newer one. Returning never for non-IFSC routing
        // also cancels a pending lookup without emitting.
        val triggerLoad = routingChanges.switchMap { state ->
            when {
                state.isIfscRouting().not() -> Observable.never<Action>()
                state.isRoutingNumberValid() -> {
                    repository.getBankByIfsc(state.series)
                            .flatMapObservable(Function {
                                Observable.just<Action>(BankFound(it))
                            })
                            .onErrorReturn {
                                ErrorValidation
                            }
                }
                else -> Observable.just<Action>(ClearBank)
            }
        }

        @Suppress("UNCHECKED_CAST")
        return triggerLoad as Observable<A>
    }
}
