/*
 * Carries the goal of an EvvoZoState across a Parcel by delegating all writing and reading to
 * GoalParcelable. The parcel layout is exactly the goal's own, and createFromParcel must read it
 * back in that same order.
 */
package com.zallavo.presentation.fragments.evvozo

import android.os.Parcel
import android.os.Parcelable
import com.zallavo.presentation.core.parcelables.GoalParcelable

data class EvvoZoStateParcelable(
    val goal: GoalParcelable) : Parcelable {

    companion object CREATOR : Parcelable.Creator<EvvoZoStateParcelable> {
        override fun createFromParcel(parcel: Parcel) = EvvoZoStateParcelable(
            GoalParcelable.CREATOR.createFromParcel(parcel))

        override fun newArray(size: Int): Array<EvvoZoStateParcelable?> =
            arrayOfNulls(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        goal.writeToParcel(parcel, flags)
    }
}
