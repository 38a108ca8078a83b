/*
 * Holds the notification request screen state as a Parcelable, so the fragment can store it with
 * withSavedState and rebuild it later. writeToParcel and createFromParcel must keep the same field
 * order: a nullable string, then the enum name, then the flag stored as an int.
 */
package com.zallavo.presentation.fragments.requestnotification

import android.os.Parcel
import android.os.Parcelable
import screen.ScreenType

data class RequestNotificationsStateParcelable(
    val serializedNextAction: String?,
    val screenName: ScreenType,
    val isPreviouslyTotallyDeclined: Boolean,
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RequestNotificationsStateParcelable> = ParcelableCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(serializedNextAction)
        // The enum is stored by name. Renaming a constant makes valueOf throw when an older parcel
        // is read.
        dest.writeString(screenName.name)
        // The flag is written as 1 for true and 0 for false, and any nonzero value reads back as
        // true.
        dest.writeInt(if (isPreviouslyTotallyDeclined) 1 else 0)
    }

    class ParcelableCreator : Parcelable.Creator<RequestNotificationsStateParcelable> {
        override fun createFromParcel(parcel: Parcel): RequestNotificationsStateParcelable {
            return RequestNotificationsStateParcelable(
                serializedNextAction = parcel.readString(),
                screenName = ScreenType.valueOf(parcel.readString()!!),
                isPreviouslyTotallyDeclined = (parcel.readInt() != 0)
            )
        }

        override fun newArray(size: Int): Array<RequestNotificationsStateParcelable?> {
            return arrayOfNulls(size)
        }
    }
}
