/*
 * Refreshable backed by a serialized PublishRelay: refresh() pushes Unit to current subscribers
 * only, with no replay for late subscribers.
 */
package app.transfer4

import io.reactivex.Observable
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay

class RefreshRelay : Refreshable {

    private val refreshes: Relay<Unit> = PublishRelay.create<Unit>().toSerialized()

    override fun observeRefreshes(): Observable<Unit> = refreshes.hide()

    override fun refresh() {
        refreshes.accept(Unit)
    }
}
