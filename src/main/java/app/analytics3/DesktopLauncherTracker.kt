/*
 * Fires the DesktopLauncher_IconApp event on EventTracker each time onAppear is called, passing
 * iconAppParams to track as the builder callback.
 */
package app.analytics3

import app.analytics2.EventBuilder
import app.analytics2.EventTracker
import app.screen.AppearListener

class DesktopLauncherTracker(private val analytics: EventTracker) : AppearListener {
    override fun onAppear() {
        analytics.track("DesktopLauncher_IconApp", ::iconAppParams)
    }

    private fun iconAppParams(params: EventBuilder) {
    }
}
