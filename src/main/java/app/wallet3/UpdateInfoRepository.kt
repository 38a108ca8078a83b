/*
 * Implements RemoteConfig by forwarding each call to UpdateInfoSource and subscribing it on the io
 * scheduler, with no caching or transformation.
 */
package app.wallet3

import io.reactivex.Observable
import io.reactivex.Single
import remoteconfig.RemoteConfig
import schedulers.SchedulersProvider
import app.flow3.UpdateInfo
import app.flow3.UpdateIntent
import appupdate.UpdateInfoSource

class UpdateInfoRepository(
    private val updateInfoSource: UpdateInfoSource,
    private val schedulersProvider: SchedulersProvider
) : RemoteConfig {

    override fun getUpdateInfo(updateIntent: UpdateIntent): Single<UpdateInfo> =
        updateInfoSource.fetchUpdateInfo(updateIntent)
            .subscribeOn(schedulersProvider.io())

    /**
     * The result is whatever shouldNotify reports for this update info; nothing else happens here.
     */
    override fun applyUpdate(updateInfo: UpdateInfo): Single<Boolean> =
        updateInfoSource.shouldNotify(updateInfo)
            .subscribeOn(schedulersProvider.io())

    override fun observeUpdateInfo(): Observable<UpdateInfo> =
        updateInfoSource.observeUpdateInfo()
            .subscribeOn(schedulersProvider.io())
}
