package app.transfer4

import io.reactivex.Observable
import lm.c_2
import lm.d_2

class RefreshRelay : Refreshable {

    private val refreshes: d_2<Unit> = c_2.r1<Unit>().p1()

    override fun observeRefreshes(): Observable<Unit> = refreshes.hide()

    /**
     * Each call emits one Unit to current subscribers; the call itself carries no data.
     */
    override fun refresh() {
        refreshes.accept(Unit)
    }
}
