package app.passcode2

import app.mvi.MviStore
import app.passcode.middleware.NavigationCommandMiddleware
import app.passcode.middleware.PasscodeUnlockMiddleware
import app.passcode.middleware.ProfilePasscodeMiddleware
import fc0.EncryptPassCodeState
import fc0.EncryptionResult
import fc0.PassCodeEvent
import fc0.ProfileUpdateResult
import schedulers.SchedulersProvider

/**
 * Store of the screen that checks the passcode, encrypts it for biometric unlock and saves it:
 * the unlock check, the save and profile refresh, and the exit when the flow starts over.
 */
class EncryptPassCodeStore(
    schedulersProvider: SchedulersProvider,
    unlockMiddleware: PasscodeUnlockMiddleware<EncryptPassCodeState>,
    saveMiddleware: ProfilePasscodeMiddleware<EncryptPassCodeState>,
    navigationMiddleware: NavigationCommandMiddleware<EncryptPassCodeState>,
    initialState: EncryptPassCodeState
) : MviStore<EncryptPassCodeState, PassCodeEvent, EncryptionResult, ProfileUpdateResult>(
    schedulersProvider,
    EncryptPassCodeReducer(),
    setOf(unlockMiddleware, saveMiddleware, navigationMiddleware),
    initialState
)
