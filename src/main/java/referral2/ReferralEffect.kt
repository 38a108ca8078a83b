/*
 * One-shot event that carries the referral url for the view to copy.
 */
package referral2

import app.mvi.Event

sealed class ReferralEffect : Event {
    data class Copy(val url: String) : ReferralEffect()
}
