package app.screen

import app.analytics2.EventTracker
import io.reactivex.Completable

/**
 * Extends EventTracker; setAmlEnabled is synchronous while checkRecipient completes
 * asynchronously.
 */
interface AccountBlock : EventTracker {
    fun setAmlEnabled(isBlocked: Boolean)
    fun checkRecipient(): Completable
}
