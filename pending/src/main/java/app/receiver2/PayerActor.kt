package app.receiver2

import app.mvi.LoggingMiddleware
import app.mvi.Action
import app.mvi.NavigationCommand
import app.mvi.ScreenLifecycleEvent
import app.receiver.state.IdentityDocument
import app.receiver.state.isIfscRouting
import app.receiver.state.isRoutingNumberValid
import app.transfer3.BankSelectionState.BankLookupResult.BankFound
import app.transfer3.BankSelectionState.BankLookupResult.ClearBank
import app.transfer3.BankSelectionState.BankLookupResult.ErrorValidation
import app.transfer3.BankSelectionState.Change.RoutingNumberChanged
import app.transfer3.BankSelectionState.Focus.RoutingNumberBlur
import app.wbank.WbankRepository
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function

/**
 * Looks up the bank behind an IFSC routing number and reports it as BankFound, ErrorValidation or
 * ClearBank.
 */
class PayerActor<T : IdentityDocument, A : Action, NC : NavigationCommand>(
    private val repository: WbankRepository
) : LoggingMiddleware<T, A>() {


    override fun bind(
            states: Observable<T>,
            actions: Observable<A>,
            events: io.reactivex.functions.Consumer<in ScreenLifecycleEvent>,
            navigationCommands: io.reactivex.functions.Consumer<in NavigationCommand>): Observable<*> {
        // Both typing and leaving the field re-run the check, so a blur repeats the lookup for an
        // unchanged number.
        val routingChanges = actions
                .filter { a ->
                    a is RoutingNumberChanged ||
                            a is RoutingNumberBlur
                }
                .withLatestFrom(states, BiFunction { _: A, t: T ->
                    t
                })

        val triggerLoad = routingChanges.flatMap { z ->
            when {
                // This branch comes first, so a routing number that is not IFSC never reaches
                // validation or lookup.
                isIfscRouting(z).not() -> Observable.never<Action>()
                isRoutingNumberValid(z) -> {
                    // Only the series is sent to the repository, not the full state.
                    repository.findBank(z.series)
                            .flatMapObservable(Function {
                                Observable.just<Action>(BankFound(it))
                            })
                            .onErrorReturn {
                                // A failed lookup becomes ErrorValidation rather than ending the
                                // stream.
                                ErrorValidation
                            }
                }
                else -> Observable.just<Action>(ClearBank)
            }
        }

        return triggerLoad
    }
}
