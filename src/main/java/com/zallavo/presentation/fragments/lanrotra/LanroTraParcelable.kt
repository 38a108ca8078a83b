/*
 * Holds one ResultParcelable so that the close result can be put in a Bundle. The nested subtypes
 * use @Parcelize, while the outer class is parceled by hand: writeToParcel writes result as a
 * nested Parcelable, and CREATOR reads it back with this class's class loader.
 */
package com.zallavo.presentation.fragments.lanrotra

import android.os.Parcel
import android.os.Parcelable
import com.zallavo.presentation.core.parcelables.GoalParcelable
import kotlinx.parcelize.Parcelize

data class LanroTraParcelable(
    val result: ResultParcelable,
) : Parcelable {

    sealed class ResultParcelable : Parcelable {

        @Parcelize
        data class Success(
            val goal: GoalParcelable,
            val fundsTransferred: Boolean,
        ) : ResultParcelable()

        @Parcelize
        object InProgress : ResultParcelable()

        @Parcelize
        object Error : ResultParcelable()
    }

    /**
     * The readParcelable overload that takes only a ClassLoader is deprecated on newer API levels.
     */
    @Suppress("DEPRECATION")
    class ParcelableCreator : Parcelable.Creator<LanroTraParcelable> {
        override fun createFromParcel(parcel: Parcel) =
            LanroTraParcelable(
                result = parcel.readParcelable(LanroTraParcelable::class.java.classLoader)!!,
            )

        override fun newArray(size: Int): Array<LanroTraParcelable?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LanroTraParcelable> = ParcelableCreator()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The only value written, and it must match the single read in createFromParcel.
        dest.writeParcelable(result, flags)
    }
}
