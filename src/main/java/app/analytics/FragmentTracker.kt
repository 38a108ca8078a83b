package app.analytics

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import app.logging.Logger2
import java.util.WeakHashMap

/**
 * Manages registration and unregistration of fragment lifecycle callbacks for analytics tracking.
 */
object FragmentTracker {

    // Internal map to track active TrackingFragmentCallbacks for each FragmentActivity
    private val fragmentCallbacks = WeakHashMap<FragmentActivity, MutableList<TrackingFragmentCallbacks>>()

    /**
     * Registers fragment lifecycle callbacks to this Activity if it is a FragmentActivity.
     *
     * @param track Function that receives analytics events and their parameters.
     * @param logger Logger instance for reporting non-fatal information.
     */
    fun Activity.register(
        track: (String, Map<String, Any?>) -> Unit,
        logger: Logger2
    ) {
        // Only a FragmentActivity has a supportFragmentManager. Any other Activity is logged and
        // left unregistered.
        val fragmentActivity = this as? FragmentActivity ?: run {
            logger.debug("Activity is not a FragmentActivity")
            return
        }

        val callbacks = TrackingFragmentCallbacks(track, logger)
        // Passing false limits tracking to this manager's fragments. Child fragments are not
        // reported.
        fragmentActivity.supportFragmentManager.registerFragmentLifecycleCallbacks(callbacks, false)

        // Registering the same activity twice adds a second callback, so events are then tracked
        // twice. The WeakHashMap key does not keep the activity alive.
        val list = fragmentCallbacks.getOrPut(fragmentActivity) { mutableListOf() }
        list.add(callbacks)
    }

    /**
     * Unregisters fragment lifecycle callbacks from this Activity.
     *
     * @param logger Logger instance for reporting non-fatal information.
     */
    fun Activity.unregister(logger: Logger2) {
        val fragmentActivity = this as? FragmentActivity ?: run {
            logger.debug("Activity is not a FragmentActivity")
            return
        }

        // Removing the whole list unregisters every callback added for this activity. An activity
        // that was never registered is a no-op.
        fragmentCallbacks.remove(fragmentActivity)?.forEach { callback ->
            fragmentActivity.supportFragmentManager.unregisterFragmentLifecycleCallbacks(callback)
        }
    }
}
