/*
 * On each Next, checks the latest state's firstName and lastName. When both are valid, it sends
 * SenderEmptyInstance as navigation and emits Submit; otherwise it emits nothing.
 */
package app.cardinput

import app.mvi.Action
import app.mvi.NavigationCommand
import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import app.payment.input.IbanState
import app.payment.input.SenderEmptyState
import app.transfer3.FormEvent
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Consumer

class ErrorRecoveryEpic<T : IbanState, A : Action, NC : NavigationCommand>(
    private val errorHandler: ErrorHandler
) : LoggingMiddleware<T, A, Nothing, NC>() {

    override fun bind(
        states: Observable<T>,
        actions: Observable<A>,
        events: Consumer<Nothing>,
        navigationCommands: Consumer<NC>
    ): Observable<A> {
        // An upstream error becomes a single OnError action, after which onErrorReturn completes
        // the stream and later Next actions go unhandled.
        return actions
            .ofType(FormEvent.Next::class.java)
            .withLatestFrom(states) { _, state: T -> state }
            .switchMapSingle {
                // Both countryCode and holderName must pass isInvalidLength. If either fails,
                // Single.never() is returned and no navigation command is sent.
                if (isInvalidLength(it.firstName) || isInvalidLength(it.lastName)) {
                    // The never-ending Single is disposed when the next Next arrives, so a
                    // corrected name can still be submitted.
                    Single.never()
                } else {
                    // Navigation is sent before Submit is emitted.
                    navigationCommands.accept(defaultNavigation())
                    Single.just(defaultResult())
                }
            }
            .onErrorReturn { FormEvent.OnError(errorHandler.handle(it)) as A }
    }

    /**
     * Both bounds are inclusive: lengths 2 and 30 pass, while "A" (length 1) or a 31-character
     * name fails.
     */
    private fun isInvalidLength(value: String) = value.length < 2 || value.length > 30

    private fun defaultNavigation(): NC = SenderEmptyState.SenderEmptyInstance as NC

    private fun defaultResult(): A = FormEvent.Submit as A

    companion object
}
