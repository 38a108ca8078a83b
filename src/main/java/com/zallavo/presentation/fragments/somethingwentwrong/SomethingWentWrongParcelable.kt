/*
 * Carries the error title resource id across a Parcel as a single int, so the error screen's state
 * can be saved and restored.
 */
package com.zallavo.presentation.fragments.somethingwentwrong

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes

data class SomethingWentWrongParcelable(
    @StringRes val errorTitleRes: Int
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(errorTitleRes)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<SomethingWentWrongParcelable> {
        override fun createFromParcel(parcel: Parcel): SomethingWentWrongParcelable {
            // Reads the single int written by writeToParcel; any added field must be written and
            // read in the same order.
            return SomethingWentWrongParcelable(
                errorTitleRes = parcel.readInt(),
            )
        }

        override fun newArray(size: Int): Array<SomethingWentWrongParcelable?> {
            return arrayOfNulls(size)
        }
    }
}
