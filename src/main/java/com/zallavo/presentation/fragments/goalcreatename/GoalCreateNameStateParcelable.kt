/*
 * Holds the name and comment of GoalCreateNameState as two strings written to a Parcel, name
 * first.
 */
package com.zallavo.presentation.fragments.goalcreatename

import android.os.Parcel
import android.os.Parcelable

data class GoalCreateNameStateParcelable(
    val goalName: String,
    val goalComment: String) : Parcelable {

    companion object CREATOR : Parcelable.Creator<GoalCreateNameStateParcelable> {
        override fun createFromParcel(parcel: Parcel) = GoalCreateNameStateParcelable(
            parcel.readString()!!,
            parcel.readString()!!)

        override fun newArray(size: Int): Array<GoalCreateNameStateParcelable?> =
            arrayOfNulls(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int
    ) {
        parcel.writeString(goalName)
        parcel.writeString(goalComment)
    }
}
