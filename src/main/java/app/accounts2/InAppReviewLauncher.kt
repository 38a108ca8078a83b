/*
 * Asks the Play review API for review info and, once it is ready, launches the in-app review flow
 * on the host activity. Failures are logged.
 */
package app.accounts2

import android.app.Activity
import app.rx.logError
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import org.slf4j.LoggerFactory

class InAppReviewLauncher(private val hostActivity: Activity) {
    private val logger = LoggerFactory.getLogger(toString())

    fun launchReview(reviewManager: ReviewManager) {
        val request = reviewManager.requestReviewFlow()
        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                logger.info("Review flow successfully built")
                // Runs only in the success branch, so the task result holds the ReviewInfo the
                // launch needs.
                reviewManager.launchReviewFlow(hostActivity, task.result as ReviewInfo)
            } else {
                val exception = task.exception
                logger.logError(exception?.fillInStackTrace() ?: error("In app review error"))
            }
        }
    }
}
