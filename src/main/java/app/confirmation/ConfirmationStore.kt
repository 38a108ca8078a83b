/*
 * Builds the MVI store for the mail confirmation screen by wiring a two-layer reducer and three
 * middlewares into MviStore.
 */
package app.confirmation

import app.mvi.MviStore
import schedulers.SchedulersProvider
import strings.StringProvider
import mail.flow.CountdownMiddleware
import mail.flow.MailMiddleware
import mail.flow.NavigationMiddleware
import mailconfirm.ConfirmCodeEvent
import mailconfirm.ConfirmationEvent
import mailconfirm.EmailEvent
import mailconfirm.MailSendConfirmationState

/**
 * Every dependency comes in through the constructor except the reducer, which is built here around
 * a fresh ConfirmationStateReducer. Only the middlewares, schedulers, strings and initial state
 * can be swapped from outside, and MviStore receives them together.
 */
internal class ConfirmationStore(
    sendConfirmationMiddleware: MailMiddleware<MailSendConfirmationState, ConfirmationEvent>,
    navigationMiddleware: NavigationMiddleware<MailSendConfirmationState, ConfirmationEvent>,
    resendCountdownMiddleware: CountdownMiddleware<MailSendConfirmationState, ConfirmationEvent>,
    schedulersProvider: SchedulersProvider,
    initialState: MailSendConfirmationState,
    stringProvider: StringProvider,
    ) : MviStore<MailSendConfirmationState, ConfirmationEvent, ConfirmCodeEvent, EmailEvent>(
    schedulersProvider = schedulersProvider,
    reducer = ConfirmationViewReducer(
        reducerV1 = ConfirmationStateReducer(),
        stringProvider = stringProvider
    ),
    middlewares = setOf(
        sendConfirmationMiddleware,
        navigationMiddleware,
        resendCountdownMiddleware
    ),
    initialState = initialState
)
