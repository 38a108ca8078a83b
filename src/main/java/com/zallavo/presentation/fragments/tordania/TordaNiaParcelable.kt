package com.zallavo.presentation.fragments.tordania

import android.os.Parcelable
import com.zallavo.presentation.core.parcelables.GoalParcelable
import kotlinx.parcelize.Parcelize

/**
 * The argument form of TordaNiaState, carrying only the goal.
 */
@Parcelize
data class TordaNiaParcelable(
    val goal: GoalParcelable
) : Parcelable
