/*
 * Backs both signals with serialized publish relays, so notify methods can be called from any
 * thread. Subscribers receive only events emitted after they subscribe.
 */
package app.di2

import io.reactivex.Observable
import com.jakewharton.rxrelay2.PublishRelay

class SessionEventsImpl : SessionEvents {

    private val expiredRelay = PublishRelay.create<Unit>().toSerialized()
    private val updatedRelay = PublishRelay.create<Unit>().toSerialized()

    override fun notifyUpdated() {
        updatedRelay.accept(Unit)
    }

    override fun observeUpdated(): Observable<Unit> {
        // hide() stops callers from casting back to the relay and emitting.
        return updatedRelay.hide()
    }

    override fun notifyExpired() {
        expiredRelay.accept(Unit)
    }

    override fun observeExpired(): Observable<Unit> {
        return expiredRelay.hide()
    }
}
