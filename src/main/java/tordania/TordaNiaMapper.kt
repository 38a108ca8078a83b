package tordania

import app.state3.TordaNiaState
import com.zallavo.presentation.core.parcelables.GoalParcelable
import com.zallavo.presentation.fragments.tordania.TordaNiaParcelable

/** Only the goal is kept; a restored screen starts with no request running. */
fun TordaNiaState.toParcelable() = TordaNiaParcelable(GoalParcelable.fromGoal(goal))

fun TordaNiaParcelable.toState() = TordaNiaState(goal.toGoal())
