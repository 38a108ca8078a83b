package app.wallet3

import autolock.AutoLockSettings
import io.reactivex.Completable
import io.reactivex.Single

/** What app.wallet3.AutolockPeriodRepository serves (its members as it overrides them). */
interface AutolockPeriodSelectionRepository {
    fun setAutolockPeriod(period: AutoLockSettings.AutoLockOption): Completable
    fun getAutolockPeriods(): Single<List<AutoLockSettings.AutoLockOption>>
}
