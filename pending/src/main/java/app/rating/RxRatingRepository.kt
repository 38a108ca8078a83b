package app.rating

import ca.h_2
import io.reactivex.Completable
import io.reactivex.Observable

class RxRatingRepository(
    private val preferences: h_2
) : RatingRepository {

    override fun saveRating(preferredRating: Int): Completable {
        return Completable.s {
            preferences.c(KEY_PREFERRED_RATING).set(preferredRating)
        }
    }

    override fun clearRating(): Completable {
        return Completable.s {
            preferences.c(KEY_PREFERRED_RATING).b()
        }
    }

    override fun observeRating(): Observable<Int> {
        return preferences.d(KEY_PREFERRED_RATING, 0).a()
    }

    companion object {
        /**
         * Save, clear and observe all use this one key, so changing it separates reads from
         * earlier writes.
         */
        private const val KEY_PREFERRED_RATING = "current_rating_key"
    }
}
