/*
 * Connects the auto-lock repository to an observed lifecycle through annotated callbacks, which
 * fire only after this observer is added to a Lifecycle.
 */
package app.di7

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.autolock2.AutoLockRepository

/**
 * Forwards the ON_STOP and ON_CREATE lifecycle events to the auto-lock repository.
 */
class AppLifecycleObserver(
    private val lifecycleSource: AutoLockRepository,
) : LifecycleObserver {

    /**
     * Fires on each ON_STOP, so the mark stays until the next ON_CREATE clears it.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onBackground() {
        lifecycleSource.markWentToBackground()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        lifecycleSource.clearBackgroundTime()
    }

}
