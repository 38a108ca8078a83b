/*
 * Reports whether the app process is in the foreground as a Flow, flipped by process ON_START and
 * ON_STOP callbacks. The value starts false until the first ON_START, and only trackers built
 * through create receive those callbacks.
 */
package app.featureflags

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

class AppForegroundTracker : LifecycleObserver {

    /**
     * As a StateFlow it hands new collectors the current value at once and skips repeats of an
     * equal value.
     */
    private var isInForeground = MutableStateFlow(false)
    val foregroundState: Flow<Boolean>
        get() = isInForeground

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onAppBackgrounded() {
        isInForeground.value = false
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onAppForegrounded() {
        isInForeground.value = true
    }

    companion object {
        // Each call creates a new tracker registered with the process lifecycle.
        fun create(): AppForegroundTracker =
            AppForegroundTracker()
                .apply {
                    ProcessLifecycleOwner.get().lifecycle.addObserver(this)
                }
    }
}
