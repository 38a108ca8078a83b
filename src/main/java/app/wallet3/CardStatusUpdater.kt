/*
 * Saves a refresh date and status through the store for the Repository contract, with the write
 * deferred until subscription and run on the io scheduler.
 */
package app.wallet3

import verification.RefreshStatus
import io.reactivex.Completable
import oz.Repository
import app.kyc.refresh.DalveRenStore
import schedulers.SchedulersProvider

class CardStatusUpdater(
    private val source: DalveRenStore,
    private val schedulersProvider: SchedulersProvider
) : Repository {

    /**
     * Forwards date and status unchanged to DalveRenStore, subscribed on io.
     */
    override fun updateStatus(
        date: String,
        status: RefreshStatus
    ): Completable {
        return source.saveRefresh(date, status)
            .subscribeOn(schedulersProvider.io())
    }
}
