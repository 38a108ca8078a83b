/*
 * Runs a name screening for each trigger action. process submits the latest state's names,
 * loadForId polls the result about once a second, and statusToAction maps each status to a wrapped
 * FormEvent2. Subclasses pick the trigger in mapActions and the wrapper in wrapAction and
 * unwrapAction. Any error or timeout, including the 10-second polling limit, ends that screening
 * with Continue rather than an error.
 */
package app.receiver2

import app.error.ErrorHandler
import app.receiver.state.ReceiverPixContract
import app.transfer3.FormEvent2
import app.mvi.Action
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import screening.AccountStore
import status.InputMask

abstract class ReceiverEffectsBase<T : ReceiverPixContract, A : Action>(
    private val repository: AccountStore,
    private val errorHandler: ErrorHandler
) {

    protected abstract fun wrapAction(action: FormEvent2): A

    /**
     * Must return the FormEvent2 that wrapAction wrapped. If it returns null or another value, the
     * filter in loadForId drops every status, and each screening ends at the 10-second timeout as
     * Continue.
     */
    protected abstract fun unwrapAction(action: A): FormEvent2?

    protected abstract fun mapActions(actions: Observable<A>): Observable<A>

    /**
     * Actions that arrive before the first state are dropped by withLatestFrom. flatMap lets
     * screenings from several triggers run at once, and the 2-second limit covers only the submit
     * call.
     */
    fun process(states: Observable<T>, actions: Observable<A>): Observable<A> =
        mapActions(actions)
            .withLatestFrom(states) { _, state -> state }
            .flatMap { state ->

                repository
                    .submitScreening(
                        state.firstName,
                        state.lastName,
                        state.middleName
                    )
                    .timeout(2, TimeUnit.SECONDS)
                    .flatMapObservable { id -> loadForId(id, state) }
                    .onErrorReturn { err ->
                        wrapAction(FormEvent2.Continue)
                    }

            }

    // Polls the screening status every second until it continues or finishes.
    private fun loadForId(
        screeningId: String,
        state: T
    ) =
        repository
            .getScreeningResult(screeningId)
            .timeout(2, TimeUnit.SECONDS)
            .onErrorReturn { e ->
                errorHandler.handle(e)
                // The error goes to errorHandler, and InputMask.NoMask takes its place, so
                // statusToAction maps it like any other status.
                InputMask.NoMask
            }
            .toObservable()
            .repeatWhen { completions ->
                completions
                    .delay(
                        1,
                        TimeUnit.SECONDS
                    )
            }
            .map {
                statusToAction(it, state)
            }
            .filter { action ->
                val event = unwrapAction(action)
                // Only these outcomes pass; ScreeningInProgress never leaves this method and just
                // lets repeatWhen poll again. For example, Loading, Loading, then a valid DONE
                // result emits Continue on the third poll, about two seconds in.
                event is FormEvent2.Continue || event  is FormEvent2.ScreeningEvent.ScreeningFinished
            }
            .take(1)
            .timeout(10, TimeUnit.SECONDS)
            .onErrorReturn { e ->
                wrapAction(FormEvent2.Continue)
            }

    private fun statusToAction(status: InputMask, state: T) =
        when (status) {
            InputMask.Loading -> wrapAction(FormEvent2.ScreeningEvent.ScreeningInProgress)

            is InputMask.Failed,
            InputMask.Cancelled,
            InputMask.NoMask -> wrapAction(FormEvent2.ScreeningEvent.ScreeningInProgress)

            is InputMask.Result -> {
                // Example: a DONE result with a null verdict and isScreened false gives
                // ScreeningFinished, while a valid verdict or isScreened true gives Continue.
                if (status.status == InputMask.Result.Status.DONE) {
                    // Without a valid verdict, screening id or skip flag the screening finishes.
                    if (status.verdict?.isValid != true &&
                        !state.isScreened
                    ) {
                        wrapAction(FormEvent2.ScreeningEvent.ScreeningFinished)
                    } else {
                        wrapAction(FormEvent2.Continue)
                    }
                } else {
                    wrapAction(FormEvent2.ScreeningEvent.ScreeningInProgress)
                }
            }
        }

    private companion object
}
