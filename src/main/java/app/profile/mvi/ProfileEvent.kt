/*
 * Sealed set of profile page events: an idle marker, a passcode-reset error and an advertising
 * request.
 */
package app.profile.mvi

import app.error.ErrorMessage
import app.mvi.Event
import nearby.ads.AdRequest

sealed class ProfileEvent: Event {
    object Idle : ProfileEvent()

    data class ResetPasscodeError(val error: ErrorMessage) : ProfileEvent()

    data class NearbyAdvertisingRequestReceived(val request: AdRequest) : ProfileEvent()
}
