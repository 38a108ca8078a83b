/*
 * Counts app starts, decides from the stored count whether to ask for a review, and fetches review
 * info as a ReviewResult.
 */
package app.review2

import com.google.android.play.core.review.ReviewManager
import io.reactivex.Completable
import io.reactivex.Single
import reviews.ContextProvider

interface InAppReviewManager {

    val reviewManager: ReviewManager

    fun recordAppStart(): Completable

    fun shouldRequestReview(): Single<Boolean>

    fun requestReviewInfo(): Single<ContextProvider.ReviewResult>
}
