/*
 * Saves the last refresh date and status to SharedPreferences and reads them back as an Rx Maybe.
 * The status is stored as its enum name.
 */
package app.kyc.refresh

import android.annotation.SuppressLint
import android.content.SharedPreferences
import io.reactivex.Completable
import io.reactivex.Maybe
import verification.RefreshStatus

class DalveRenPrefsStore(
    private val sharedPreferences: SharedPreferences,
) : DalveRenStore {

    @SuppressLint("ApplySharedPref")
    override fun saveRefresh(date: String, status: RefreshStatus): Completable =
        Completable.fromAction {
            // Nothing is written until the Completable is subscribed. commit writes synchronously
            // on the subscribing thread, so the Completable completes only after the write.
            sharedPreferences.edit()
                .putString(KEY_DATE, date)
                .putString(KEY_STATUS, status.name)
                .commit()
        }

    override fun loadRefresh(): Maybe<Pair<String, RefreshStatus>> = Maybe.create { emitter ->
        try {
            val date = sharedPreferences.getString(KEY_DATE, null)
            val status = sharedPreferences.getString(KEY_STATUS, null)
            // Both keys must be present, or the Maybe completes empty. A stored name that is not a
            // RefreshStatus makes valueOf throw, and the error goes to onError.
            if (date != null && status != null) {
                if (!emitter.isDisposed) emitter.onSuccess(date to RefreshStatus.valueOf(status))
            } else {
                if (!emitter.isDisposed) emitter.onComplete()
            }
        } catch (e: Throwable) {
            if (!emitter.isDisposed) emitter.onError(e)
        }
    }

    companion object {
        private const val KEY_DATE = "kyc_refresh_last_date"
        private const val KEY_STATUS = "kyc_refresh_last_status"
    }
}
