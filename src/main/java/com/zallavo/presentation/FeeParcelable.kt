/*
 * Parcelable fee pairing a StringAmountParcelable amount with a Fee.FeeType, compared and hashed
 * field by field.
 */
package com.zallavo.presentation

import android.os.Parcel
import android.os.Parcelable
import app.payment5.Fee

class FeeParcelable(
    val feeAmount: StringAmountParcelable,
    val type: Fee.FeeType,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if(this === other) return true
        if(other !is FeeParcelable) return false
        if(feeAmount != other.feeAmount) return false
        if(type != other.type) return false
        return true
    }

    override fun hashCode(): Int {
        var result = feeAmount.hashCode()
        result = 31 * result + type.hashCode()
        return result
    }

    override fun toString(): String {
        return "FeeParcelable(feeAmount=$feeAmount, type=$type)"
    }

    /**
     * The amount's fields come first and the type name last, the order createFromParcel reads them
     * in.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        feeAmount.writeToParcel(dest, flags)
        // Stored by name; reading uses valueOf, which throws IllegalArgumentException on an
        // unknown name.
        writeString(type.name)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<FeeParcelable> = FeeParcelableCreator()
    }

    class FeeParcelableCreator : Parcelable.Creator<FeeParcelable> {

        override fun createFromParcel(parcel: Parcel): FeeParcelable = parcel.run {
            FeeParcelable(
                StringAmountParcelable.CREATOR.createFromParcel(this),
                Fee.FeeType.valueOf(readString()!!)
            )
        }

        override fun newArray(size: Int): Array<FeeParcelable?> {
            return arrayOfNulls(size)
        }

    }

}
