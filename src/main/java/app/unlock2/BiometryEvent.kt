/*
 * Sealed Event hierarchy for biometry outcomes: one case carries an Option of CipherResult, and
 * two others each wrap an ErrorMessage, so handlers can branch on the type.
 */
package app.unlock2

import crypto.CipherResult
import app.mvi.Event
import option.Option

sealed class BiometryEvent : Event {

    data class OnGetBiometricDecryptionStaff(val decryptionRequest: Option<CipherResult>) :
        BiometryEvent()

    data class IncorrectPassCode(val error: app.error.ErrorMessage) : BiometryEvent()

    data class OnBiometryStaffError(val error: app.error.ErrorMessage) : BiometryEvent()
}
