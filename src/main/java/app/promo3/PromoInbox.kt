/*
 * Declares a promo inbox that can be observed for its state, cleared, and asked to resolve promo
 * payloads.
 */
package app.promo3

import app.inbox.InboxState
import app.inbox.PromoCodeResult
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

interface PromoInbox {
    fun observe(): Observable<InboxState>
    fun clear(): Completable
    fun resolvePromo(payload: Map<String, String?>): Single<PromoCodeResult>
}
