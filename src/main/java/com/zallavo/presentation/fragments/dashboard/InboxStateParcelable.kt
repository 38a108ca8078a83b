/*
 * Carries the dashboard inbox's visibility, initialization flag and message counts through a
 * Parcel as four ints in a fixed order, with booleans written as 1 or 0. The Creator reads them
 * back in that same order and treats any nonzero int as true. DashboardStateParcelable writes this
 * data inline at the end of its own.
 */
package com.zallavo.presentation.fragments.dashboard

import android.os.Parcel
import android.os.Parcelable

data class InboxStateParcelable(
    val isVisible: Boolean,
    val isInitialized: Boolean,
    val messagesCount: Int,
    val unreadMessagesCount: Int,
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (isVisible) 1 else 0)
        dest.writeInt(if (isInitialized) 1 else 0)
        dest.writeInt(messagesCount)
        dest.writeInt(unreadMessagesCount)
    }

    class Creator : Parcelable.Creator<InboxStateParcelable> {

        override fun createFromParcel(parcel: Parcel) = InboxStateParcelable(
            isVisible = (parcel.readInt() != 0),
            isInitialized = parcel.readInt() != 0,
            messagesCount = parcel.readInt(),
            unreadMessagesCount = parcel.readInt(),
        )

        override fun newArray(size: Int) = arrayOfNulls<InboxStateParcelable>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InboxStateParcelable> = Creator()
    }
}
