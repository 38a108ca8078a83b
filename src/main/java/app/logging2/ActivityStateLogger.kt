/*
 * Keeps the last saved-state Bundle captured for each activity instance while logging is enabled.
 * It passes that Bundle to the formatter and logger when the activity next stops or is destroyed,
 * whichever comes first. Fragment states are handled by a FragmentStateLogger, which is registered
 * on each FragmentActivity as it is created. enable and disable switch both loggers together.
 */
package app.logging2

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import java.util.HashMap

/**
 * Activity and Fragment lifecycle logger.
 *
 * Records the saved instance state of activities (and, optionally, of their fragments)
 * and logs it once the activity is stopped or destroyed.
 */

class ActivityStateLogger(
    private val formatter: BundleFormatter,
    private val logger: Logger,
    logFragments: Boolean,
) : Application.ActivityLifecycleCallbacks {

    /**
     * Starts off, so nothing is recorded until enable() is called.
     */
    private var enabled = false
    private val fragmentLogger = if (logFragments) FragmentStateLogger(formatter, logger) else null
    /**
     * Holds strong references to activities until their stop or destroy callback removes the
     * entry.
     */
    private val savedStates = HashMap<Activity, Bundle>()

    val isEnabled: Boolean
        get() = enabled

    private
    fun logActivityState(activity: Activity) {
        // The entry is removed before logging, so a Bundle is logged once even though both
        // onActivityStopped and onActivityDestroyed call this method.
        val savedState = savedStates.remove(activity)
        if (savedState != null)
            try {
                logger.log(formatter.formatActivityState(activity, savedState))
            } catch (throwable: RuntimeException) {
                logger.logException(throwable)
            }
    }

// region Public API

    fun enable() {
        enabled = true
        fragmentLogger?.enable()
    }

    fun disable() {
        enabled = false
        // Pending Bundles are dropped, so nothing captured before disabling is logged later.
        savedStates.clear()
        fragmentLogger?.disable()
    }

// endregion Public API

// region ActivityLifecycleCallbacks

    override
    fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Registration is recursive, covering child fragment managers, and happens whether or not
        // logging is enabled.
        if (activity is FragmentActivity && fragmentLogger != null)
            activity.supportFragmentManager.registerFragmentLifecycleCallbacks(fragmentLogger, true)
    }

    override
    fun onActivityDestroyed(activity: Activity) {
        logActivityState(activity)
    }

    override
    fun onActivityPaused(activity: Activity) {
    }

    override
    fun onActivityResumed(activity: Activity) {
    }

    override
    fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        // A later save for the same activity replaces the stored Bundle.
        if (enabled)
            savedStates[activity] = outState
    }

    override
    fun onActivityStarted(activity: Activity) {
    }

    override
    fun onActivityStopped(activity: Activity) {
        logActivityState(activity)
    }

// endregion ActivityLifecycleCallbacks
}
