/*
 * Turns a Dismissed intent into one mail-change request through the repository, using the mail
 * from the latest state. The flow emits Failure.Idle first. On success it sends a GoToSuccess
 * navigation command and emits Failure.Finished. On error it sends a ChangeRequestError event and
 * emits Failure.Error. The error handler runs twice, first with notifyDispatcher = false for the
 * event and then with default arguments for the emitted action.
 */
package app.mailchange.rx

import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom
import mail.MailRepository
import mailchange.ChangeRequest
import mailchange.ChangeState
import mailchange.MailChangeEvent
import mailchange.MailChangeIntent
import mailchange.NavigationEvent

class MailChangeMiddleware<S : ChangeState, A : MailChangeIntent>(
        private val mailRepository: MailRepository,
        private val errorHandler: ErrorHandler
) : LoggingMiddleware<S, A, ChangeRequest, NavigationEvent>() {

    @Suppress("UNCHECKED_CAST")
    override fun bind(
            states: Observable<S>,
            actions: Observable<A>,
            events: Consumer<ChangeRequest>,
            navigationCommands: Consumer<NavigationEvent>
    ): Observable<A> =
            actions.ofType(MailChangeEvent.Dismissed::class.java).withLatestFrom(states)
                .switchMap {
                    // switchMap drops an in-flight change when a newer Dismissed intent arrives,
                    // so only the latest request's result is emitted.
                    processChange(navigationCommands, events, it)
                } as Observable<A>

    /**
     * The intent half of the pair is discarded; only the state's mail is sent to the repository.
     */
    private fun processChange(navigationCommands: Consumer<NavigationEvent>, events: Consumer<ChangeRequest>, actionAndState: Pair<Any, S>): Observable<out Any> {
        val (_, state) = actionAndState
        return mailRepository.changeMail(state.mail)
            .map { sendChangeRequest(navigationCommands, state, it) }
            .doOnError { emitError(events, it) }
            .onErrorReturn { mapError(it) }
            .toObservable()
            .startWith(MailChangeEvent.Failure.Idle)
    }

    /**
     * The repository's result string is forwarded in the navigation command, and the emitted
     * action names Failure.Finished even though the change succeeded.
     */
    private fun sendChangeRequest(navigationCommands: Consumer<NavigationEvent>, state: S, requestSent: String): MailChangeEvent.Failure {
        navigationCommands.accept(NavigationEvent.GoToSuccess(state.mail, requestSent))
        return MailChangeEvent.Failure.Finished
    }

    /**
     * Runs in doOnError before onErrorReturn, so the event goes out before the Failure.Error
     * action is emitted.
     */
    private fun emitError(events: Consumer<ChangeRequest>, error: Throwable) {
        events.accept(ChangeRequest.ChangeRequestError(errorHandler.handle(error, notifyDispatcher = false)))
    }

    private fun mapError(error: Throwable): MailChangeEvent.Failure =
            MailChangeEvent.Failure.Error(errorHandler.handle(error))
}
