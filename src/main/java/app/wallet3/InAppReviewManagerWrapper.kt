/*
 * Holds an optional Play in-app review manager; it may be null.
 */
package app.wallet3

import com.google.android.play.core.review.ReviewManager

data class InAppReviewManagerWrapper(
    val reviewManager: ReviewManager?,
)
