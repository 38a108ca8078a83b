/*
 * Event outcomes: success holds a Play ReviewInfo with its ReviewManager, and Error carries
 * nothing.
 */
package app.review3

import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import app.mvi.Event

sealed class ReviewResult : Event {

	data class GooglePlaySuccess(val reviewInfo: ReviewInfo, val manager: ReviewManager) : ReviewResult()

	data object Error : ReviewResult()
}
