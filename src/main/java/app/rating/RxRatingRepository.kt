/*
 * RatingRepository backed by RxSharedPreferences under one key. Writes and deletes are wrapped in
 * Completable.fromAction, so they only run when subscribed. Observers read the same preference and
 * receive each change.
 */
package app.rating

import com.f2prateek.rx.preferences2.RxSharedPreferences
import io.reactivex.Completable
import io.reactivex.Observable

class RxRatingRepository(
    private val preferences: RxSharedPreferences
) : RatingRepository {

    override fun saveRating(preferredRating: Int): Completable {
        return Completable.fromAction {
            preferences.getInteger(KEY_PREFERRED_RATING).set(preferredRating)
        }
    }

    override fun clearRating(): Completable {
        return Completable.fromAction {
            preferences.getInteger(KEY_PREFERRED_RATING).delete()
        }
    }

    /**
     * The default of 0 means an absent key, for example after clearRating, is emitted as 0.
     */
    override fun observeRating(): Observable<Int> {
        return preferences.getInteger(KEY_PREFERRED_RATING, 0).asObservable()
    }

    companion object {
        private const val KEY_PREFERRED_RATING = "current_rating_key"
    }
}
