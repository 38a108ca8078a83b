/*
 * Keeps one AccountMetaData as Gson JSON in a single string preference: writes overwrite it, and
 * clear deletes the key so reads fall back to the default.
 */
package app.history

import app.payments3.AccountMetaData
import com.google.gson.Gson
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import com.f2prateek.rx.preferences2.RxSharedPreferences

/** Keeps the selected account's metadata as JSON in the preferences; an empty string means none. */
class AccountMetaDataPrefsStore(
    preferences: RxSharedPreferences,
    private val gson: Gson
) : AccountMetaDataStore {

    private val metaDataPreference = preferences.getString("selected_account_meta_data", "")

    /**
     * Maybe.fromCallable completes empty when parse returns null, so an unsaved value gives no
     * item rather than an error.
     */
    override fun get(): Maybe<AccountMetaData> =
        Maybe.fromCallable { parse(metaDataPreference.get()) }

    override fun saveMetaData(metaData: AccountMetaData): Completable =
        Completable.fromAction { metaDataPreference.set(gson.toJson(metaData)) }

    /**
     * Emits the stored value on subscription and after each write; empty values, including the one
     * after clear, are filtered out.
     */
    override fun observeMetaData(accountId: String): Observable<AccountMetaData> =
        metaDataPreference.asObservable()
            .filter { it.isNotEmpty() }
            .map { gson.fromJson(it, AccountMetaData::class.java) }

    override fun clear(): Completable =
        Completable.fromAction { metaDataPreference.delete() }

    private fun parse(json: String): AccountMetaData? =
        json.takeIf { it.isNotEmpty() }?.let { gson.fromJson(it, AccountMetaData::class.java) }
}
