/*
 * Contract for rating an update intent, deciding whether to notify about it, and observing the
 * latest rating.
 */
package appupdate

import app.flow3.UpdateInfo
import app.flow3.UpdateIntent

import io.reactivex.Observable
import io.reactivex.Single

interface UpdateInfoSource {
    fun fetchUpdateInfo(updateIntent: UpdateIntent): Single<UpdateInfo>
    fun shouldNotify(updateInfo: UpdateInfo): Single<Boolean>
    fun observeUpdateInfo(): Observable<UpdateInfo>
}
