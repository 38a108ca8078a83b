/*
 * Contract for fetching remote configuration in two ways and for observing a stream of
 * release-toggle events.
 */
package app.remoteconfig2

import io.reactivex.Completable
import io.reactivex.Observable

interface RemoteConfigRepository {
    fun fetchConfig(): Completable

    fun observeReleaseToggles(): Observable<Unit>

    fun fetchConfigAsync(): Completable
}
