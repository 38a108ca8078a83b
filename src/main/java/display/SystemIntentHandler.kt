/*
 * Contract for a component reached only through Rx types: Completable for actions such as reset,
 * initialize, show and openUrl, Single for one-off queries and results, and Observable for refresh
 * signals and per-scope display events.
 */
package display

import app.inbox.PromoCodeResult
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import option.Option
import launch.AccessScope
import messaging.DisplayEvent

interface SystemIntentHandler {
    fun reset(): Completable
    fun isDeviceRooted(): Single<Boolean>
    fun resolveIntent(systemIntentActionString: String?, systemIntentDataString: String?): Single<Option<String>>
    fun isAvailable(): Single<Boolean>
    fun isEnabled(): Single<Boolean>
    fun observeRefresh(): Observable<Unit>
    fun observeState(display: AccessScope): Observable<DisplayEvent>
    fun initialize(): Completable
    fun sendPayload(payload: Map<String, String>): Single<PromoCodeResult>
    fun show(display: AccessScope): Completable
    fun openUrl(url: String): Completable
}
