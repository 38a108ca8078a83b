/*
 * Wraps the V1 dark mode state and parcels it by delegating entirely to it, so the data written is
 * exactly the V1 state's and nothing extra. Reading goes back through the V1 CREATOR, and
 * equality, hashing and the text form all follow the wrapped state.
 */
package com.zallavo.presentation.fragments.changedarkmode

import android.os.Parcel
import android.os.Parcelable

/**
 * The default wraps a V1 state with no selected mode.
 */
class ChangeDarkModeStateParcelableV2(val stateV1: ChangeDarkModeStateParcelable =
                                          ChangeDarkModeStateParcelable()): Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        stateV1.writeToParcel(dest, flags)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChangeDarkModeStateParcelableV2) return false

        if (stateV1 != other.stateV1) return false

        return true
    }

    override fun hashCode(): Int {
        return stateV1.hashCode()
    }

    override fun toString(): String {
        return "ChangeDarkModeStateParcelableV2(stateV1=$stateV1)"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChangeDarkModeStateParcelableV2> = StateV2Creator()
    }

    class StateV2Creator : Parcelable.Creator<ChangeDarkModeStateParcelableV2> {
        /**
         * Reading must consume the parcel exactly as the V1 writer laid it out, since no wrapper
         * data precedes it.
         */
        override fun createFromParcel(source: Parcel) = ChangeDarkModeStateParcelableV2(
            ChangeDarkModeStateParcelable.CREATOR.createFromParcel(source)
        )

        override fun newArray(size: Int): Array<ChangeDarkModeStateParcelableV2?> = arrayOfNulls(size)
    }
}
