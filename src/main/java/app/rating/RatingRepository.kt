/*
 * Reactive contract to store, clear and observe a single integer rating.
 */
package app.rating

import io.reactivex.Completable
import io.reactivex.Observable

interface RatingRepository {

    fun saveRating(preferredRating: Int): Completable

    fun clearRating(): Completable

    fun observeRating(): Observable<Int>
}
