/*
 * Stores the chosen auto-lock period and lists the available options. setAutolockPeriod saves the
 * option's value first, then reads the wallet token and refreshes the profile with it. Both
 * methods subscribe on the io scheduler.
 */
package app.wallet3

import dorsania.GetProfileUseCase
import app.autolock2.AutoLockRepository
import app.crypto2.PrivateDataSource
import io.reactivex.Completable
import io.reactivex.Single
import app.wallet3.AutolockPeriodSelectionRepository
import autolock.AutoLockSettings
import schedulers.SchedulersProvider

class AutolockPeriodRepository(
    private val autolockPeriodSource: AutoLockRepository,
    private val privateDataSource: PrivateDataSource,
    private val profileSource: GetProfileUseCase,
    private val schedulersProvider: SchedulersProvider
) : AutolockPeriodSelectionRepository {

    override fun setAutolockPeriod(period: AutoLockSettings.AutoLockOption): Completable {
        // onErrorComplete wraps only the token-and-refresh chain. A failed save still errors the
        // Completable, but a failed token read or profile refresh completes normally after the
        // period is saved.
        return autolockPeriodSource.saveSelectedPeriod(period.value)
            .andThen(privateDataSource.walletToken()
                .flatMapCompletable { token ->
                    profileSource.refresh(GetProfileUseCase.GetProfileArgs(token))
                }
                .onErrorComplete()
            )
            .subscribeOn(schedulersProvider.io())
            .unsubscribeOn(schedulersProvider.io())
    }

    override fun getAutolockPeriods(): Single<List<AutoLockSettings.AutoLockOption>> {
        return autolockPeriodSource.getPeriodOptions()
            .subscribeOn(schedulersProvider.io())
    }
}
