/*
 * Parcels a theme mode selection that may be null, writing an int flag and then the mode's enum
 * name only when a mode is present. The creator reads the flag first and the name second,
 * mirroring writeToParcel, and equality and hashing depend only on the selected mode.
 */
package com.zallavo.presentation.fragments.changedarkmode

import android.os.Parcel
import android.os.Parcelable
import app.payments3.ThemeMode

class ChangeDarkModeStateParcelable(
    val selectedMode: ThemeMode? = null
) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A leading 0/1 flag marks whether a mode follows
        if (selectedMode == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(selectedMode.name)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is ChangeDarkModeStateParcelable) return false

        if (selectedMode != other.selectedMode) return false

        return true
    }

    override fun hashCode(): Int {
        // A null mode hashes to 0, consistent with equals treating two null modes as equal.
        return selectedMode?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "ChangeDarkModeStateParcelable(selectedMode=$selectedMode)"
    }

    companion object {
        /**
         * Android looks up CREATOR as a static field, which JvmField exposes.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ChangeDarkModeStateParcelable> = StateCreator()
    }

    class StateCreator : Parcelable.Creator<ChangeDarkModeStateParcelable> {
        /**
         * A non-zero flag means a name follows; valueOf throws if that name is not a ThemeMode
         * constant.
         */
        override fun createFromParcel(source: Parcel) = ChangeDarkModeStateParcelable(
            if (source.readInt() == 0) null else ThemeMode.valueOf(source.readString()!!)
        )

        override fun newArray(size: Int): Array<ChangeDarkModeStateParcelable?> = arrayOfNulls(size)
    }
}
