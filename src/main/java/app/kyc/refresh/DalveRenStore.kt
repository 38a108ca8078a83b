/*
 * Contract for saving one refresh date with its status and reading it back.
 */
package app.kyc.refresh

import io.reactivex.Completable
import io.reactivex.Maybe
import verification.RefreshStatus

interface DalveRenStore {
    fun saveRefresh(date: String, status: RefreshStatus): Completable
    fun loadRefresh(): Maybe<Pair<String, RefreshStatus>>
}
