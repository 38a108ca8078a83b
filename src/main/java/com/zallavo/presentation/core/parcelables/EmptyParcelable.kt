/*
 * Provides one Parcelable object that holds no data. writeToParcel puts a single marker int and
 * createFromParcel consumes it and returns that same object, so identity comparison still holds
 * after unparceling.
 */
package com.zallavo.presentation.core.parcelables

import android.os.Parcel
import android.os.Parcelable

/**
 * The private constructor keeps instance as the only object.
 */
class EmptyParcelable private constructor() : Parcelable {

    // Singleton: only a marker value goes into the parcel
    override fun writeToParcel(dest: Parcel, flags: Int) {

        dest.writeInt(1)
    }

    override fun describeContents() = 0

    companion object {

        @JvmField
        val instance = EmptyParcelable()

        @JvmField
        val CREATOR: Parcelable.Creator<EmptyParcelable> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<EmptyParcelable> {

        override fun createFromParcel(source: Parcel): EmptyParcelable {

            source.readInt()
            return instance
        }

        override fun newArray(size: Int): Array<EmptyParcelable?> = arrayOfNulls(size)
    }
}
