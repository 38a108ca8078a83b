/*
 * Converts TallaDex state to and from its parcelable form, copying only direction and goalId each
 * way.
 */
package app.talladex.di

import com.zallavo.presentation.fragments.talladex.TallaDexStateParcelable
import payment.goal.TallaDexState

fun TallaDexState.toParcelable(): TallaDexStateParcelable =
    TallaDexStateParcelable(direction = direction, goalId = goalId)

fun TallaDexStateParcelable.toState() =
    TallaDexState(direction = direction, goalId = goalId)
