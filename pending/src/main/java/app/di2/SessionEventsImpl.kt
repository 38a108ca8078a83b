package app.di2

import io.reactivex.Observable
import lm.c_2

class SessionEventsImpl : SessionEvents {

    /**
     * Expiry and update each get their own relay, built the same way. Every push carries only
     * Unit.
     */
    private val expiredRelay = c_2.r1<Unit>().p1()
    private val updatedRelay = c_2.r1<Unit>().p1()

    override fun notifyUpdated() {
        updatedRelay.accept(Unit)
    }

    override fun observeUpdated(): Observable<Unit> {
        return expiredRelay.j0()
    }

    override fun notifyExpired() {
        expiredRelay.accept(Unit)
    }

    override fun observeExpired(): Observable<Unit> {
        return updatedRelay.j0()
    }
}
