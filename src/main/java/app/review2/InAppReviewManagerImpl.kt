/*
 * Decides when to show the Play in-app review prompt and fetches the review info. recordAppStart
 * adds one to a start counter in SharedPreferences. shouldRequestReview answers true once enough
 * starts are counted and the install is old enough, then clears the counter, so a later prompt
 * needs a new run of starts. requestReviewInfo wraps the Play review task in a Single.
 */
package app.review2

import android.content.Context
import android.content.SharedPreferences
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import java.util.concurrent.TimeUnit
import org.slf4j.LoggerFactory
import reviews.ContextProvider

class InAppReviewManagerImpl(
    private val context: Context,
    private val preferences: SharedPreferences
) : InAppReviewManager {

    private val logger = LoggerFactory.getLogger(toString())

    /**
     * A custom getter, so each read creates a manager; requestReviewFlow reads it once and passes
     * that instance along, keeping the info and its manager paired.
     */
    override val reviewManager: ReviewManager get() = ReviewManagerFactory.create(context)

    private fun getFirstInstallTime(): Long {
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        return packageInfo.firstInstallTime
    }

    private fun checkReviewEligibility(): Boolean {
        val numSessions = preferences.getLong(KEY_APP_START_TIME_COUNT, 0)

        // Strictly greater: with the minimum of 5, the sixth counted start is the first that
        // qualifies.
        val minimumSessionCountReached = numSessions > MIN_SESSIONS_FOR_REVIEW

        // The install age is only checked once enough sessions were counted
        val shouldAsk = minimumSessionCountReached && getDaysSinceInstall() >= MIN_DAYS_BETWEEN_REVIEWS

        // Reset the counter once a review is due
        if (shouldAsk) {
            // Removing the key makes later reads fall back to 0.
            val editor = preferences.edit()
            editor.remove(KEY_APP_START_TIME_COUNT)
            editor.commit()
            editor.apply()
        }

        return shouldAsk
    }

    private fun incrementStartCount() {
        // Read-modify-write on the preference: a missing key counts as 0, so the first start
        // stores 1.
        val count = preferences.getLong(KEY_APP_START_TIME_COUNT, 0)
        val editor = preferences.edit()
        val newCount = count + 1
        editor.putLong(KEY_APP_START_TIME_COUNT, newCount)
        editor.commit()
        editor.apply()
        logger.info("App start count $newCount")
    }

    private fun requestReviewFlow(emitter: SingleEmitter<ContextProvider.ReviewResult>) {
        // Errors thrown while starting the request go to the emitter unless the subscriber has
        // already disposed.
        try {
            val reviewManager = this.reviewManager
            val request = reviewManager.requestReviewFlow()
            request.addOnCompleteListener { task ->
                onReviewFlowComplete(emitter, reviewManager, task)
            }
        } catch (t: Throwable) {
            if (!emitter.isDisposed) {
                emitter.onError(t)
            }
        }
    }

    private fun onReviewFlowComplete(
        emitter: SingleEmitter<ContextProvider.ReviewResult>,
        reviewManager: ReviewManager,
        task: Task<ReviewInfo>
    ) {
        if (!emitter.isDisposed) {
            // A failed task does not fail the Single; it completes with Unavailable. Available
            // carries the ReviewInfo together with the manager that produced it.
            val reviewResult = if (task.isSuccessful) {
                ContextProvider.ReviewResult.Available(
                    task.result,
                    reviewManager
                )
            } else {
                ContextProvider.ReviewResult.Unavailable
            }
            emitter.onSuccess(reviewResult)
        }
    }

    override fun recordAppStart(): Completable {
        return Completable.fromAction {
            incrementStartCount()
        }
    }

    override fun requestReviewInfo(): Single<ContextProvider.ReviewResult> {
        // Single.create defers the flow, so no request starts until subscription.
        return Single.create { emitter -> requestReviewFlow(emitter) }
    }

    override fun shouldRequestReview(): Single<Boolean> {
        return Single.fromCallable {
            checkReviewEligibility()
        }
    }

    fun getDaysSinceInstall(): Long {
        // Whole days since first install, rounded down: 30 days and 23 hours gives 30, which meets
        // the 30-day minimum.
        val diffMillis = System.currentTimeMillis() - getFirstInstallTime()
        val diffDays = TimeUnit.MILLISECONDS.toDays(diffMillis)
        logger.info("Days since first install $diffDays")
        return diffDays
    }

    private companion object {
        const val KEY_APP_START_TIME_COUNT = "app_start_time_counter_key"
        /**
         * Counted starts must exceed this, and days since install must reach
         * MIN_DAYS_BETWEEN_REVIEWS.
         */
        const val MIN_SESSIONS_FOR_REVIEW = 5L
        const val MIN_DAYS_BETWEEN_REVIEWS = 30L
    }

}
