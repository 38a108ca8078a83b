/*
 * Turns the receiver's account number into IBAN verification results. Each distinct number of a
 * plausible IBAN length goes to the registry. The reply becomes either an IbanOk action or a
 * verification-error action that carries the reject message. The incoming actions stream is never
 * read.
 */
package app.receiver2

import app.repositories.BankRegistry
import app.mvi.LoggingMiddleware
import app.mvi.Action
import app.mvi.NavigationCommand
import app.receiver.state.ReceiverInputState
import app.transfer3.InputAction
import io.reactivex.Observable

class AccountNumberActor<T : ReceiverInputState, A : Action, NC : NavigationCommand>(
        private val repository: BankRegistry
) : LoggingMiddleware<T, A, app.mvi.Event, NC>() {

    override fun bind(
            states: Observable<T>,
            actions: Observable<A>,
            events: io.reactivex.functions.Consumer<app.mvi.Event>,
            navigationCommands: io.reactivex.functions.Consumer<NC>
    ): Observable<A> {


        // distinctUntilChanged stops repeated states with the same number from starting a new
        // check. switchMapSingle drops a pending reply once the number changes, so only the newest
        // number's result comes through. Lengths 15 to 34 inclusive pass, so a 14-character number
        // is never checked.
        val ibanChecks = states
                .map { it.number }
                .distinctUntilChanged()
                .filter { it.length in 15..34 }
                .switchMapSingle {
                    repository.verifyIban(it, false)
                }

        @Suppress("UNCHECKED_CAST")
        return ibanChecks
                .flatMap {
                    if (it.result) {
                        Observable.just(InputAction.IbanOk)
                    } else {
                        // A failure with no reject message is treated like success, so only a
                        // failure that carries text turns into OnVerificationError.
                        if (it.error != null && it.error?.rejectMessage != null) {
                            Observable.just(InputAction.OnVerificationError(requireNotNull(it.error?.rejectMessage)))
                        } else {
                            Observable.just(InputAction.IbanOk)
                        }
                    }
                } as Observable<A>
    }
}
