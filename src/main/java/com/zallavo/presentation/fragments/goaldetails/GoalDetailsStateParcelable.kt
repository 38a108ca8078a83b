/*
 * Parcelable form of the goal details state, which carries only the goal.
 */
package com.zallavo.presentation.fragments.goaldetails

import android.os.Parcelable
import com.zallavo.presentation.core.parcelables.GoalParcelable
import kotlinx.parcelize.Parcelize

@Parcelize
internal data class GoalDetailsStateParcelable(
    val goal: GoalParcelable
) : Parcelable
