/*
 * Pairs a refresh trigger with the stream that observeRefreshes() emits on.
 */
package app.transfer4

import io.reactivex.Observable

interface Refreshable {
    fun observeRefreshes(): Observable<Unit>
    fun refresh()
}
