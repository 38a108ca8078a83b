package oz

import io.reactivex.Completable
import verification.RefreshStatus

/** What app.wallet3.CardStatusUpdater serves (its members as it overrides them). */
interface Repository {
    fun updateStatus(date: String, status: RefreshStatus ): Completable
}
