/*
 * Carries the goal's name and optional comment across a Parcel. writeToParcel and createFromParcel
 * handle the two strings in the same order, name first, which both sides must keep.
 */
package com.zallavo.presentation.fragments.goalcreatecurrency

import android.os.Parcel
import android.os.Parcelable

internal data class GoalCreateCurrencyStateParcelable(
    val goalName: String,
    val goalComment: String?,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(goalName)
            writeString(goalComment)
        }
    }

    companion object CREATOR : Parcelable.Creator<GoalCreateCurrencyStateParcelable> {
        override fun createFromParcel(parcel: Parcel) =
            GoalCreateCurrencyStateParcelable(
                goalName = parcel.readString() ?: "",
                goalComment = parcel.readString(),
            )

        override fun newArray(size: Int): Array<out GoalCreateCurrencyStateParcelable?> {
            return arrayOfNulls(size)
        }
    }
}
