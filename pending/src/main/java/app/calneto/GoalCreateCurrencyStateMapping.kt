package app.calneto

import app.goal.state2.GoalCreateCurrencyState
import com.zallavo.presentation.fragments.goalcreatecurrency.GoalCreateCurrencyStateParcelable

/**
 * Only the name and comment are carried. fromParcelable rebuilds the state from these two values
 * alone.
 */
fun GoalCreateCurrencyState.toParcelable(
): GoalCreateCurrencyStateParcelable =
        GoalCreateCurrencyStateParcelable(
            goalName = name,
            goalComment = comment,
        )

fun GoalCreateCurrencyStateParcelable.fromParcelable(
): GoalCreateCurrencyState =
    GoalCreateCurrencyState(
        name = goalName,
        comment = goalComment,
    )
