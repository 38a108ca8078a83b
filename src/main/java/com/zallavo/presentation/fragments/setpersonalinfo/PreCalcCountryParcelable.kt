/*
 * Holds one country entry, two ints and two strings, and flattens it into an Android Parcel so it
 * can travel through bundles. writeToParcel and the nested creator must use the same field order,
 * because Parcel reads are positional.
 */
package com.zallavo.presentation.fragments.setpersonalinfo

import android.os.Parcel
import android.os.Parcelable

data class PreCalcCountryParcelable(
    val code: Int,
    val flag: Int,
    val name: String,
    val iso2: String,
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(code)
        dest.writeInt(flag)
        dest.writeString(name)
        dest.writeString(iso2)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PreCalcCountryParcelable> = PreCalcCountryCreator()
    }

    class PreCalcCountryCreator : Parcelable.Creator<PreCalcCountryParcelable> {
        /**
         * Reads the fields in the order writeToParcel wrote them: code, flag, name, iso2. The !!
         * throws if either string comes back null.
         */
        override fun createFromParcel(parcel: Parcel): PreCalcCountryParcelable =
            PreCalcCountryParcelable(
                code = parcel.readInt(),
                flag = parcel.readInt(),
                name = parcel.readString()!!,
                iso2 = parcel.readString()!!,
            )

        override fun newArray(size: Int): Array<PreCalcCountryParcelable?> = arrayOfNulls(size)
    }
}
