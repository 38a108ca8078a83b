/*
 * Carries a goal editing state across a Parcel. The goal is written by its own parcelable,
 * followed by the mode's enum name, and CREATOR reads them back in that same order.
 */
package com.zallavo.presentation.fragments.goaledittext

import android.os.Parcel
import android.os.Parcelable

import com.zallavo.presentation.core.parcelables.GoalParcelable

import app.goal.state.GoalEditTextState

data class GoalEditTextStateParcelable(
    val goal: GoalParcelable,
    val mode: GoalEditTextState.EditMode,
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            goal.writeToParcel(this, flags)
            writeString(mode.name)
        }
    }

    companion object {
        /**
         * Exposes CREATOR as a static field, which is where Android looks for it when unparceling.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<GoalEditTextStateParcelable> = object : Parcelable.Creator<GoalEditTextStateParcelable> {
            // The read order must match writeToParcel. A null mode string throws through !!, and a
            // name that is not a mode constant makes valueOf throw.
            override fun createFromParcel(parcel: Parcel) =
                GoalEditTextStateParcelable(
                    goal = GoalParcelable.CREATOR.createFromParcel(parcel),
                    mode = GoalEditTextState.EditMode.valueOf(parcel.readString()!!)
                )

            override fun newArray(size: Int) = arrayOfNulls<GoalEditTextStateParcelable>(size)
        }
    }
}
