/*
 * Converts EvvoZoState to and from its parcelable form by mapping its single goal field through
 * GoalParcelable.
 */
package evvozo

import app.elmelin.EvvoZoState
import com.zallavo.presentation.core.parcelables.GoalParcelable
import com.zallavo.presentation.fragments.evvozo.EvvoZoStateParcelable

fun EvvoZoState.toParcelable() =
    EvvoZoStateParcelable(
        goal = GoalParcelable.fromGoal(goal)
    )

fun EvvoZoStateParcelable.fromParcelable() =
    EvvoZoState(
        goal = goal.toGoal(),
    )
