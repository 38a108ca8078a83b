/*
 * Maps the three ThreeHooks callbacks to theme-mode events: onShow sends Mode_DarkMode, onHide
 * sends Mode_UseSystemSettings and onDispose sends Mode_LightMode. Each makes one track call whose
 * builder adds no parameters.
 */
package app.analytics3

import app.analytics2.EventBuilder
import app.analytics2.EventTracker
import app.screen.ThreeHooks

class ThemeModeTracker(
    private val analytics: EventTracker
) : ThreeHooks {

    override fun onShow() {
        analytics.track("Mode_DarkMode", ::darkModeParams)
    }

    override fun onHide() {
        analytics.track("Mode_UseSystemSettings", ::systemSettingsParams)
    }

    override fun onDispose() {
        analytics.track("Mode_LightMode", ::lightModeParams)
    }

    private fun darkModeParams(params: EventBuilder) {
    }

    private fun systemSettingsParams(params: EventBuilder) {
    }

    private fun lightModeParams(params: EventBuilder) {
    }
}
