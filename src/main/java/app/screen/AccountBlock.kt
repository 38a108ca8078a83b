package app.screen

import app.analytics2.EventTracker
import io.reactivex.Completable

/**
 * Extends EventTracker; setAccountBlocked is synchronous while checkRecipient completes
 * asynchronously.
 */
interface AccountBlock : EventTracker {
    fun setAccountBlocked(isBlocked: Boolean)
    fun checkRecipient(): Completable
}
