/*
 * Forwards every rollout state change to crash reporting. It converts each rollout assignment, in
 * order, into an assignment record and hands the full list to the user metadata. It then logs that
 * the update happened.
 */
package app.crashlytics

import app.metadata.RolloutAssignmentData
import app.metadata.UserMetadata
import app.rollouts.RolloutsState
import app.rollouts.RolloutsStateSubscriber

class CrashlyticsRolloutsListener(
    private val userMetadata: UserMetadata,
) : RolloutsStateSubscriber {

    override fun onRolloutsStateChanged(rolloutsState: RolloutsState) {
        val assignments = rolloutsState.assignments.map {
            RolloutAssignmentData.create(
                it.rolloutId,
                it.parameterKey,
                it.parameterValue,
                it.variantId,
                it.templateVersion,
            )
        }
        // The whole mapped list is passed on each change, so a state with no assignments passes an
        // empty list.
        userMetadata.updateRolloutAssignments(assignments)
        Logger.get().log("Updated Crashlytics Rollout State")
    }
}
