package reviews

import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager

interface ContextProvider {

    sealed class ReviewResult {
        data class Available(val reviewInfo: ReviewInfo, val manager: ReviewManager) : ReviewResult()

        object Unavailable : ReviewResult()
    }
}
