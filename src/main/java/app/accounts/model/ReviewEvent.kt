/*
 * Lists one-off review events implementing Event: a sealed group that follows freeze and unfreeze
 * requests through their requested, failed and completed stages, plus an event that hands over an
 * InAppReviewManagerWrapper.
 */
package app.accounts.model

import app.error.ErrorMessage
import app.mvi.Event
import app.wallet3.InAppReviewManagerWrapper

sealed class ReviewEvent : Event {
  sealed class FreezeFailureState : ReviewEvent() {
    object FreezeRequested : FreezeFailureState()
    object UnfreezeRequested : FreezeFailureState()

    data class FreezeRequestFailed(val error: ErrorMessage) : FreezeFailureState()
    data class UnfreezeRequestFailed(val error: ErrorMessage) : FreezeFailureState()

    object Frozen : FreezeFailureState()
    object Unfrozen : FreezeFailureState()
  }

  data class TimeToInAppReview(val inAppReviewManagerWrapper: InAppReviewManagerWrapper) : ReviewEvent()
}
