package reviews

import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import io.reactivex.Completable
import io.reactivex.Single

interface ContextProvider {

    /** Saves the rating and reports it with its text (app.wallet3.RatingInteractor). */
    fun submitRating(preferredRating: Int, text: String): Completable

    /** The in-app review the store may show. */
    fun fetchRatingInfo(): Single<ReviewResult>

    sealed class ReviewResult {
        data class Available(val reviewInfo: ReviewInfo, val manager: ReviewManager) : ReviewResult()

        object Unavailable : ReviewResult()
    }
}
