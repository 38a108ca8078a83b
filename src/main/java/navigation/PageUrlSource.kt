/*
 * Exposes page URLs as an RxJava Observable stream of strings for subscribers to follow.
 */
package navigation

import io.reactivex.Observable

interface PageUrlSource {
    fun observeUrl(): Observable<String>
}
