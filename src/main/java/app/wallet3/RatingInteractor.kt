/*
 * Saves a user's rating and then reports the rating and its text through an analytics submitter.
 * It also requests in-app review info separately. Both public calls subscribe on the main thread.
 */
package app.wallet3

import app.screen.RatingSubmitter
import reviews.ContextProvider
import io.reactivex.Completable
import io.reactivex.Single
import app.rating.RatingRepository
import app.review2.InAppReviewManager
import schedulers.SchedulersProvider

internal class RatingInteractor(
    private val ratingSource: RatingRepository,
    private val inAppReviewSource: InAppReviewManager,
    private val analyticProvider: RatingSubmitter,
    private val schedulersProvider: SchedulersProvider
) : ContextProvider {

    /**
     * doOnComplete runs the report only after saveRating completes, so a failed save reports
     * nothing. Only the rating value is saved, while the text goes only to the analytics
     * submitter.
     */
    override fun submitRating(preferredRating: Int, text: String): Completable {
        return ratingSource.saveRating(preferredRating)
            .doOnComplete { logRating(preferredRating, text) }
            .subscribeOn(schedulersProvider.mainThread())
    }

    private fun logRating(rating: Int, text: String) {
        analyticProvider.submitRating(rating, text)
    }

    override fun fetchRatingInfo(): Single<ContextProvider.ReviewResult> {
        return inAppReviewSource.requestReviewInfo()
            .subscribeOn(schedulersProvider.mainThread())
    }
}
