/*
 * Parcelable holder for the goal id in saved state.
 */
package com.zallavo.presentation.fragments.goaledit

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class GoalEditParcelable(val id: String) : Parcelable
