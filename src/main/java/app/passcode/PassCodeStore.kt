/*
 * Assembles the pass code screen's MVI store. PassCodeViewReducer wraps PassCodeReducer, so every
 * event is applied to the nested old-format state and the display fields are then rebuilt. The six
 * injected middlewares are passed to MviStore as one set, together with the initial state and the
 * schedulers.
 */
package app.passcode

import strings.StringProvider
import app.epics.EnterFirstEpic
import app.epics.PassCodeCheckMiddleware
import app.epics.PassCodeFlowMiddleware
import app.epics.PassCodeLengthMiddleware
import app.epics.PassCodeSaveMiddleware
import app.epics.PassCodeValidationMiddleware
import app.mvi.MviStore
import app.passcode4.ChangePassCodeState
import app.passcode4.PassCodeEffect
import app.passcode4.PassCodeEvent
import app.passcode4.PassCodeResult
import schedulers.SchedulersProvider

class PassCodeStore(
    schedulersProvider: SchedulersProvider,
    enterInterceptMiddleware: PassCodeValidationMiddleware<ChangePassCodeState>,
    checkMiddleware: PassCodeCheckMiddleware<ChangePassCodeState>,
    saveMiddleware: PassCodeSaveMiddleware<ChangePassCodeState>,
    enterFirstMiddleware: EnterFirstEpic<ChangePassCodeState>,
    biometricMiddleware: PassCodeFlowMiddleware<ChangePassCodeState>,
    checkCorrectMiddleware: PassCodeLengthMiddleware<ChangePassCodeState>,
    initialState: ChangePassCodeState,
    stringProvider: StringProvider
) : MviStore<ChangePassCodeState, PassCodeEvent, PassCodeResult, PassCodeEffect>(
    schedulersProvider,
    PassCodeViewReducer(PassCodeReducer(), stringProvider),
    setOf(
        enterInterceptMiddleware,
        checkMiddleware,
        saveMiddleware,
        enterFirstMiddleware,
        biometricMiddleware,
        checkCorrectMiddleware
    ),
    initialState
)
