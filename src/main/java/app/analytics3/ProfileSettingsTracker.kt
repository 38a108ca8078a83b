/*
 * Sends one fixed profile-settings event through the EventTracker for each LifecycleFive hook. For
 * example, onCreate sends Profile_ForbiddenNearbyPeople and onDestroy sends Profile_QRCode. The
 * class keeps no state.
 */
package app.analytics3

import app.analytics2.EventBuilder
import app.analytics2.EventTracker
import app.screen.LifecycleFive

class ProfileSettingsTracker(
    private val analytics: EventTracker
) : LifecycleFive {

    override fun onCreate() {
        analytics.track("Profile_ForbiddenNearbyPeople", ::forbiddenNearbyPeopleParams)
    }

    override fun onStartView() {
        analytics.track("Profile_AllowedNearbyPeople", ::allowedNearbyPeopleParams)
    }

    override fun onResumeView() {
        analytics.track("Profile_ShowBalances", ::showBalancesParams)
    }

    override fun onPauseView() {
        analytics.track("Profile_HideBalances", ::hideBalancesParams)
    }

    override fun onDestroy() {
        analytics.track("Profile_QRCode", ::qrCodeParams)
    }

    /**
     * None of these builders puts a value, so the events carry no fields set by this class.
     */
    private fun forbiddenNearbyPeopleParams(params: EventBuilder) {
    }

    private fun allowedNearbyPeopleParams(params: EventBuilder) {
    }

    private fun showBalancesParams(params: EventBuilder) {
    }

    private fun hideBalancesParams(params: EventBuilder) {
    }

    private fun qrCodeParams(params: EventBuilder) {
    }

}
