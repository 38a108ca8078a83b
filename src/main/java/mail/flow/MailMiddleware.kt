/*
 * Turns confirmation-screen actions into MailEvent results by calling the mail repository and
 * returns them as actions. One chain runs on bind and on each confirm or back action: it calls
 * resendConfirmationMail and, only when no resend timer is running, loads the mail. A second chain
 * submits the entered code once it is five characters long. Both read the latest state through
 * withLatestFrom, and switchMap cancels in-flight work when a newer trigger arrives.
 */
package mail.flow

import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom
import mail.MailRepository
import mailconfirm.ConfirmCodeEvent
import mailconfirm.ConfirmationEvent
import mailconfirm.ConfirmationState
import mailconfirm.EmailEvent
import mailconfirm.MailEvent

class MailMiddleware<S : ConfirmationState, A : ConfirmationEvent>(
    private val mailRepository: MailRepository,
    private val errorHandler: ErrorHandler
) : LoggingMiddleware<S, A, ConfirmCodeEvent, EmailEvent>() {

    @Suppress("UNCHECKED_CAST")
    override fun bind(
        states: Observable<S>,
        actions: Observable<A>,
        events: Consumer<ConfirmCodeEvent>,
        navigationCommands: Consumer<EmailEvent>
    ): Observable<A> {
        // withLatestFrom drops items that arrive before states has emitted, so the initial
        // OnConfirmClicked only triggers work if a state is already available.
        val confirmationEvents: Observable<out MailEvent> =
            Observable.merge(
                actions.ofType(MailEvent.OnConfirmClicked::class.java),
                actions.ofType(MailEvent.OnBackPressed::class.java)
            ).startWith(MailEvent.OnConfirmClicked)
                .withLatestFrom(states)
                .switchMap { (_, state) ->
                    val currentState: S = state as S
                    // On success this emits CodeCheckSuccess with the returned hash id and then
                    // OnCodeCheckRequested, which restarts the CountdownMiddleware timer. Errors
                    // become CodeCheckError instead of ending the stream, and CodeCheckReset is
                    // emitted first.
                    val codeCheckEvents = mailRepository
                        .resendConfirmationMail()
                        .flatMapObservable { hashId ->
                            Observable.just(
                                MailEvent.CodeCheckEvent.CodeCheckSuccess(hashId),
                                MailEvent.OnCodeCheckRequested
                            )
                        }
                        .onErrorReturn { error -> MailEvent.CodeCheckEvent.CodeCheckError(errorHandler.handle(error)) }
                        .startWith(MailEvent.CodeCheckEvent.CodeCheckReset)

                    // only send confirmation mail if the timer expired (not running)
                    val mailConfirmationEvents = if (currentState.resendTimer == null) {
                        mailRepository
                            .getMail()
                            .map<MailEvent> { MailEvent.MailConfirmEvent.MailConfirmSuccess(it) }
                            .onErrorReturn { error -> MailEvent.MailConfirmEvent.MailConfirmError(errorHandler.handle(error)) }
                            .toObservable()
                            .startWith(MailEvent.MailConfirmEvent.MailConfirmReset)
                    } else Observable.never()

                    // Merging with never() keeps this inner stream from completing until the next
                    // trigger switches it out.
                    Observable.merge(
                        codeCheckEvents,
                        mailConfirmationEvents,
                        Observable.never()
                    )
                }
        // Only a code of exactly five characters is submitted; digit clicks at any other length
        // are ignored.
        val mailSendEvents: Observable<out MailEvent> =
            actions.ofType(MailEvent.OnDigitClick::class.java).withLatestFrom(states)
                .filter { (_, state) -> (state as S).code.length == 5 }.switchMap { (_, state) ->
                    val currentState: S = state as S
                    // confirmMail completes without a value, so completion is mapped to
                    // MailSendSuccess carrying the state's mail, or an empty string when that is
                    // null. The call runs on the io scheduler.
                    mailRepository
                        .confirmMail(currentState.hashId, currentState.code)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .toSingleDefault<MailEvent>(MailEvent.MailSendEvent.MailSendSuccess(currentState.mail.orEmpty()))
                        .onErrorReturn { error ->
                            // report error on the Events channel
                            events.accept(
                                ConfirmCodeEvent.ConfirmCodeFailed(
                                    errorHandler.handle(error)
                                )
                            )
                            // Failure still yields an action, so the stream stays alive and a
                            // later five-character code can be submitted again.
                            MailEvent.MailSendEvent.MailSendIdle
                        }
                        .toObservable()
                        .startWith(MailEvent.MailSendEvent.MailSendReset)
                }
        // The merged MailEvent stream is cast unchecked to A for the store.
        return Observable.merge<MailEvent>(confirmationEvents, mailSendEvents) as Observable<A>
    }
}
