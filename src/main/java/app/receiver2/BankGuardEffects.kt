/*
 * Turns forbidden-bank card verification errors into a navigation command. Each
 * OnVerificationError with FORBIDDEN_BANK takes the latest state's countyTo and passes only when
 * its iso2, lowercased, is "ru". It then asks repository.shouldShowNotice() and, on true, sends
 * the subclass's navigationCommands() result. Every item is flatMapped to Observable.never(), so
 * the returned stream emits no actions.
 */
package app.receiver2

import app.mvi.LoggingMiddleware
import payment.card.CardRejectReason
import app.receiver.state.WbankScreenState
import app.transfer3.CardInputAction
import forbiddenbank.ForbiddenBankNoticeRepository
import app.mvi.Action
import app.mvi.Event
import app.mvi.NavigationCommand
import io.reactivex.Observable
import io.reactivex.functions.Consumer

/**
 * Errors that arrive before the first state are dropped by withLatestFrom, and switchMapSingle
 * cancels a pending notice check when a newer qualifying error comes in.
 */
abstract class BankGuardEffects<T : WbankScreenState, A : Action, NC : NavigationCommand, E : Event>(
    private val repository: ForbiddenBankNoticeRepository
) : LoggingMiddleware<T, A, E, NC>() {

    // A forbidden bank for a Russian country sends the navigation command when the repository allows it.
    override fun bind(
        states: Observable<T>,
        actions: Observable<A>,
        events: Consumer<E>,
        navigationCommands: Consumer<NC>
    ): Observable<A> = actions
        .ofType(CardInputAction.OnVerificationError::class.java)
        .filter { action -> action.error == CardRejectReason.FORBIDDEN_BANK }
        .withLatestFrom(
            states,
            { _, state -> state.countyTo }
        )
        .filter { country -> country.iso2.lowercase() == "ru" }
        .switchMapSingle { _ ->
            repository.shouldShowNotice()
        }
        .filter { allowed ->
            allowed
        }
        .doOnNext { _ ->
            navigationCommands.accept(
                this.navigationCommands()
            )
        }
        .flatMap { _ ->
            Observable.never()
        }

    abstract fun navigationCommands(): NC

    private companion object
}
