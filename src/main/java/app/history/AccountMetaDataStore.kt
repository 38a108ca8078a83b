package app.history

import app.payments3.AccountMetaData
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable

/**
 * Keeps the metadata of the account the user last selected.
 */
interface AccountMetaDataStore {

    /** The saved metadata; empty when none was saved. */
    fun get(): Maybe<AccountMetaData>

    fun saveMetaData(metaData: AccountMetaData): Completable

    /** The saved metadata of the signed-in wallet (its id given), and each later change of it. */
    fun observeMetaData(accountId: String): Observable<AccountMetaData>

    fun clear(): Completable
}
