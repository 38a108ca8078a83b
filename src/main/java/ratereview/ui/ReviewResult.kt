/*
 * Events from the review flow: a Play review success carrying the ReviewInfo and ReviewManager
 * used to launch the in-app review, or a save failure.
 */
package ratereview.ui

import app.error.ErrorMessage
import app.mvi.Event
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager

sealed class ReviewResult : Event {
    data class GooglePlaySuccess(val reviewInfo: ReviewInfo, val manager: ReviewManager) :
        ReviewResult()

    data class SaveErrorResult(val error: ErrorMessage) : ReviewResult() {
        /**
         * Prints as SaveError, the same text SaveState.SaveErrorState uses.
         */
        override fun toString(): String {
            return "SaveError(error=$error)"
        }
    }
}
