/*
 * Holds a card expiry month and year as plain ints and moves them through a Parcel, writing month
 * then year and reading them back in that same order. No range check is made, so any pair of ints
 * survives the round trip unchanged.
 */
package com.zallavo.presentation.core.parcelables

import android.os.Parcel
import android.os.Parcelable

class ExternalCardExpirationDateParcelable(
    val month: Int,
    val year: Int
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {

        dest.writeInt(month)
        dest.writeInt(year)
    }

    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {

        if (this === other) return true
        if (other !is ExternalCardExpirationDateParcelable) return false

        if (month != other.month) return false
        if (year != other.year) return false

        return true
    }

    /**
     * Folds month, then year: month 2 and year 3 give 31 * 2 + 3 = 65, and pairs that are equal
     * under equals always get equal hashes.
     */
    override fun hashCode(): Int {

        var result = month
        result = 31 * result + year
        return result
    }

    override fun toString(): String {

        return "ExternalCardExpirationDateParcelable(" +
            "month=$month, " +
            "year=$year" +
            ")"
    }

    companion object {

        @JvmField val CREATOR: Parcelable.Creator<ExternalCardExpirationDateParcelable> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<ExternalCardExpirationDateParcelable> {

        override fun createFromParcel(source: Parcel) = ExternalCardExpirationDateParcelable(
            month = source.readInt(),
            year = source.readInt()
        )

        override fun newArray(size: Int): Array<ExternalCardExpirationDateParcelable?> = arrayOfNulls(size)
    }
}
