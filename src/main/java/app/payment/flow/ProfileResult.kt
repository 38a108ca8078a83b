/*
 * Profile lookup outcome: Empty until loaded, Success carrying the profile.
 */
package app.payment.flow

import app.profile.settings.Profile

sealed class ProfileResult {
    object Empty : ProfileResult()
    data class Success(val profile: Profile) : ProfileResult()
}
