package mail.flow

import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.a
import mail.repository.MailRepository
import mailconfirm.ConfirmCodeEvent
import mailconfirm.ConfirmationEvent
import mailconfirm.ConfirmationState
import mailconfirm.EmailEvent
import mailconfirm.MailEvent

/**
 * Requests a hash id and confirmation mail on confirm or back, and verifies the entered code once
 * it has five digits.
 */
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
        // Back presses start the same hash-id request and mail sending as confirm clicks.
        val confirmationEvents: Observable<out MailEvent> =
            Observable.s0(
                actions.B0(MailEvent.OnConfirmClicked::class.java),
                actions.B0(MailEvent.OnBackPressed::class.java)
            ).U0(MailEvent.OnConfirmClicked)
                .a(states)
                .X0 { (_, state) ->
                    val currentState: S = state as S
                    // On success, OnCodeCheckRequested follows CodeCheckSuccess, and
                    // CountdownMiddleware starts the resend countdown from it.
                    val codeCheckEvents = mailRepository
                        .requestHashId()
                        .u { hashId ->
                            Observable.o0(
                                MailEvent.CodeCheckEvent.CodeCheckSuccess(hashId),
                                MailEvent.OnCodeCheckRequested
                            )
                        }
                        .E0 { error -> MailEvent.CodeCheckEvent.CodeCheckError(errorHandler.handle(error)) }
                        .U0(MailEvent.CodeCheckEvent.CodeCheckReset)

                    // only send confirmation mail if the timer expired (not running)
                    val mailConfirmationEvents = if (currentState.resendTimer == null) {
                        mailRepository
                            .sendConfirmationMail()
                            .y { MailEvent.MailConfirmEvent.MailConfirmSuccess(it) }
                            .D { error -> MailEvent.MailConfirmEvent.MailConfirmError(errorHandler.handle(error)) }
                            .P()
                            .U0(MailEvent.MailConfirmEvent.MailConfirmReset)
                    } else Observable.y0()

                    Observable.t0(
                        codeCheckEvents,
                        mailConfirmationEvents,
                        Observable.y0()
                    )
                }
        val mailSendEvents: Observable<out MailEvent> =
            actions.B0(MailEvent.OnDigitClick::class.java).a(states)
                .S { (_, state) -> (state as S).code.length == 5 }.X0 { (_, state) ->
                    val currentState: S = state as S
                    mailRepository
                        .confirmCode(currentState.hashId, currentState.code)
                        .g(mailRepository.ioScheduler())
                        .y { MailEvent.MailSendEvent.MailSendSuccess(it) }
                        .D { error ->
                            // report error on the Events channel
                            events.accept(
                                ConfirmCodeEvent.ConfirmCodeFailed(
                                    errorHandler.handle(error)
                                )
                            )
                            MailEvent.MailSendEvent.MailSendIdle
                        }
                        .P()
                        .U0(MailEvent.MailSendEvent.MailSendReset)
                }
        // Unchecked cast: every emitted MailEvent is treated as an A.
        return Observable.s0<MailEvent>(confirmationEvents, mailSendEvents) as Observable<A>
    }
}
