package remoteconfig

import app.flow3.UpdateInfo
import app.flow3.UpdateIntent
import io.reactivex.Observable
import io.reactivex.Single

/** What app.wallet3.UpdateInfoRepository serves (its members as it overrides them). */
interface RemoteConfig {
    fun getUpdateInfo(updateIntent: UpdateIntent): Single<UpdateInfo>
    fun applyUpdate(updateInfo: UpdateInfo): Single<Boolean>
    fun observeUpdateInfo(): Observable<UpdateInfo>
}
