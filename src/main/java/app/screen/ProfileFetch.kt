/*
 * Declares loadProfile, which reports completion or failure via Completable.
 */
package app.screen

import io.reactivex.Completable

interface ProfileFetch {
    fun loadProfile(): Completable
}
