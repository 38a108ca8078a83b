/*
 * Converts the goal-currency state to and from its parcelable form.
 */
package app.calneto

import app.goal.state2.GoalCreateCurrencyState
import com.zallavo.presentation.fragments.goalcreatecurrency.GoalCreateCurrencyStateParcelable

/**
 * Only goalName and goalComment are copied, so these two values survive a save and restore
 * unchanged.
 */
internal fun GoalCreateCurrencyState.toParcelable(
): GoalCreateCurrencyStateParcelable =
        GoalCreateCurrencyStateParcelable(
            goalName = goalName,
            goalComment = goalComment,
        )

internal fun GoalCreateCurrencyStateParcelable.fromParcelable(
): GoalCreateCurrencyState =
    GoalCreateCurrencyState(
        goalName = goalName,
        goalComment = goalComment,
    )
