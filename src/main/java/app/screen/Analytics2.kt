package app.screen

import io.reactivex.Completable

/** Views of the passcode screen and of its biometry-warning and logout dialogs. */
interface Analytics2 {
    fun trackPasscodeScreen(): Completable
    fun trackBiometryWarningDialog(): Completable
    fun trackUnlockLogoutDialog(): Completable
}
