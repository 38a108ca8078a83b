package app.analytics4

import da.r_2
import ua.o0_2
import ua.u_2
import app.fensatix.a_2

object EventNameFilter {
    private var enabled: Boolean = false
    private var eventNames: MutableSet<String> = HashSet()

    /**
     * Loads the event names from the app settings. The check is enabled once any event names
     * are found.
     */
    @JvmStatic
    fun initialize() {
        // Skipped while the crash shield has disabled this class
        if (a_2.d(EventNameFilter::class.java)) {
            return
        }
        try {
            fetchEventNames()
            // With no names loaded the filter stays disabled and isTracked returns false for every
            // name.
            if (eventNames.isNotEmpty()) {
                enabled = true
            }
        } catch (e: Throwable) {
            a_2.b(e, EventNameFilter::class.java)
        }
    }

    @JvmStatic
    fun isTracked(eventName: String): Boolean {
        // Reports untracked while the crash shield has disabled this class or when the lookup
        // throws.
        if (a_2.d(EventNameFilter::class.java)) {
            return false
        }
        return try {
            enabled && eventNames.contains(eventName)
        } catch (e: Throwable) {
            a_2.b(e, EventNameFilter::class.java)
            false
        }
    }

    private fun fetchEventNames() {
        if (a_2.d(this)) {
            return
        }
        try {
            // Either lookup returning null leaves the previous set in place.
            val appSettings = u_2.q(r_2.m(), false) ?: return
            eventNames = o0_2.m(appSettings.b()) ?: return
        } catch (e: Throwable) {
            a_2.b(e, this)
        }
    }
}
