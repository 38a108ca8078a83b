/*
 * Parcelable currency holding a name, a private sign and a fraction-digit count, with equality and
 * hashing over all three.
 */
package com.zallavo.presentation

import android.os.Parcel
import android.os.Parcelable

class CurrencyParcelable (
    val name: String,
    private val sign: String,
    val fractionDigits: Int
): Parcelable {

    override fun describeContents(): Int {
        return  0
    }

    override fun equals(other: Any?): Boolean {
        if(this === other) return true
        if(other !is CurrencyParcelable) return false
        if(name != other.name) return false
        if(sign != other.sign) return false
        if(fractionDigits != other.fractionDigits) return false
        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + sign.hashCode()
        result = 31 * result + fractionDigits
        return result
    }

    override fun toString(): String {
        return "CurrencyParcelable(name=$name, sign=$sign, fractionDigits=$fractionDigits)"
    }

    /**
     * Writes name, sign and fractionDigits in the order createFromParcel reads them back; changing
     * one side alone misreads the parcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeString(name)
        writeString(sign)
        writeInt(fractionDigits)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<CurrencyParcelable> = CurrencyParcelableCreator()
    }

    class CurrencyParcelableCreator : Parcelable.Creator<CurrencyParcelable> {

        override fun createFromParcel(parcel: Parcel): CurrencyParcelable = parcel.run {
            // The !! throws a NullPointerException if name or sign was written as null.
            CurrencyParcelable(readString()!!, readString()!!, readInt())
        }

        override fun newArray(size: Int): Array<CurrencyParcelable?> {
            return arrayOfNulls(size)
        }
    }

}
