/*
 * One-off profile events kept outside the view state; NearbyRequest logs under a different name in
 * its toString.
 */
package app.profile.state

import app.error.ErrorMessage
import app.mvi.Event
import nearby.ads.AdRequest

sealed class ProfileEvent : Event {
    data class SignOutError(val error: ErrorMessage) : ProfileEvent()
    data class CopyToClipboard(val content: String) : ProfileEvent()
    data class NearbyRequest(val request: AdRequest) : ProfileEvent() {
        override fun toString(): String = "NearbyAdvertisingRequestReceived(request=$request)"
    }
}
