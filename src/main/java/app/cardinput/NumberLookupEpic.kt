/*
 * Verifies the state's number with the bank registry whenever it changes to a length the filter
 * accepts. The outcome is reported as Resumed or as OnVerificationError.
 */
package app.cardinput

import app.repositories.BankRegistry
import app.mvi.Action
import app.mvi.Event
import app.mvi.NavigationCommand
import app.mvi.LoggingMiddleware
import app.payment.input.IbanState
import app.transfer3.FormEvent
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class NumberLookupEpic<T : IbanState, A : Action, E : Event, NC : NavigationCommand>(
    private val repository: BankRegistry
) : LoggingMiddleware<T, A, E, NC>() {
    override fun bind(
        states: Observable<T>,
        actions: Observable<A>,
        events: Consumer<E>,
        navigationCommands: Consumer<NC>
    ): Observable<A> {

        // distinctUntilChanged skips lookups when only other state fields change. switchMapSingle
        // drops a pending check once the number changes again.
        return states
                .map(IbanState::number)
                .distinctUntilChanged()
                // only numbers of 15 to 34 characters are verified
                .filter { it.length in 15 until 35 }
                .switchMapSingle { repository.verifyIban(it, true) }
                .flatMap {
                    // A failed result with a rejectMessage gives OnVerificationError. A failure
                    // with no error or no rejectMessage falls back to Resumed.
                    Observable.just(
                            (if (it.result) FormEvent.Resumed
                            else it.error?.rejectMessage?.let(FormEvent::OnVerificationError)
                                    ?: FormEvent.Resumed) as A)
                }

    }
}
