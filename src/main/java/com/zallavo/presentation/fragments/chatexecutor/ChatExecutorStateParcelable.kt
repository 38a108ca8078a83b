/*
 * Holds the optional initial chat message as one nullable string. writeToParcel and
 * createFromParcel write and read that string at the same position. A null value survives the
 * round trip because readString can return null.
 */
package com.zallavo.presentation.fragments.chatexecutor

import android.os.Parcel
import android.os.Parcelable

data class ChatExecutorStateParcelable(val initialMessage: String? = null) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(initialMessage)
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<ChatExecutorStateParcelable> {
            override fun createFromParcel(parcel: Parcel) = ChatExecutorStateParcelable(parcel.readString())

            override fun newArray(size: Int) = arrayOfNulls<ChatExecutorStateParcelable>(size)
        }

    }

}
