/*
 * Contract for keeping the chosen auto-lock period as a reactive stream and for deciding, from a
 * recorded background time, whether the app should lock on return.
 */
package app.autolock2

import autolock.AutoLockPeriod
import autolock.AutoLockSettings
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

interface AutoLockRepository {

    fun getPeriodOptions(): Single<List<AutoLockSettings.AutoLockOption>>

    fun observeSelectedPeriod(): Observable<AutoLockPeriod>

    fun saveSelectedPeriod(period: AutoLockPeriod): Completable

    fun clearSelectedPeriod(): Completable

    fun markWentToBackground()

    fun shouldAutoLock(): Single<Boolean>

    fun clearBackgroundTime()
}
