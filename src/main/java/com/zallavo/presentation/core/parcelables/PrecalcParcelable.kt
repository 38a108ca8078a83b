/*
 * Carries a precalculation result through a Parcel. writeToParcel lays out the ids, the
 * restriction set, the direction and the amount objects in a fixed order, and the Creator reads
 * them back in that same order.
 */
package com.zallavo.presentation.core.parcelables

import android.os.Parcel
import android.os.Parcelable
import com.zallavo.presentation.CurrencyRateParcelable
import com.zallavo.presentation.FeeParcelable
import com.zallavo.presentation.StringAmountParcelable
import app.payment5.PrecalcRequest

data class PrecalcParcelable(
    val preCalcId: String,
    val methodId: String,
    val methodType: String,
    val restrictions: Set<RestrictionParcelable>,
    val direction: PrecalcRequest.Direction,
    val fee: FeeParcelable?,
    val from: StringAmountParcelable,
    val to: StringAmountParcelable,
    val currencyRate: CurrencyRateParcelable?
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(preCalcId)
        dest.writeString(methodId)
        dest.writeString(methodType)
        // The count goes first so the reader knows how many restrictions follow. Each restriction
        // is written with its own writeToParcel and no class header, so the Creator must read them
        // with the parcelize creator directly.
        dest.writeInt(restrictions.size)
        restrictions.forEach { restriction ->
            restriction.writeToParcel(dest, flags)
        }
        // The direction is stored by its enum name and restored with valueOf, which throws
        // IllegalArgumentException if the name is not a Direction constant.
        dest.writeString(direction.name)
        // fee and currencyRate may be null, and readParcelable returns null for them. from and to
        // are non-null, and the reader asserts them with !!.
        dest.writeParcelable(fee, flags)
        dest.writeParcelable(from, flags)
        dest.writeParcelable(to, flags)
        dest.writeParcelable(currencyRate, flags)
    }

    class PrecalcParcelableCreator : Parcelable.Creator<PrecalcParcelable> {
        override fun createFromParcel(parcel: Parcel): PrecalcParcelable {
            val preCalcId = parcel.readString()!!
            val methodId = parcel.readString()!!
            val methodType = parcel.readString()!!
            val restrictionsSize = parcel.readInt()
            // A LinkedHashSet keeps the restrictions in the order they were written and is sized
            // to the count that was read. A count of 0 gives an empty set.
            val restrictions = LinkedHashSet<RestrictionParcelable>(restrictionsSize)
            for (i in 0 until restrictionsSize) {
                restrictions.add(kotlinx.parcelize.parcelableCreator<RestrictionParcelable>().createFromParcel(parcel))
            }
            val direction = PrecalcRequest.Direction.valueOf(parcel.readString()!!)
            val fee = parcel.readParcelable<FeeParcelable>(PrecalcParcelable::class.java.classLoader)
            val from =
                parcel.readParcelable<StringAmountParcelable>(PrecalcParcelable::class.java.classLoader)!!
            val to =
                parcel.readParcelable<StringAmountParcelable>(PrecalcParcelable::class.java.classLoader)!!
            val rate =
                parcel.readParcelable<CurrencyRateParcelable>(PrecalcParcelable::class.java.classLoader)
            return PrecalcParcelable(preCalcId, methodId, methodType, restrictions, direction, fee, from, to, rate)
        }

        override fun newArray(size: Int): Array<PrecalcParcelable?> = arrayOfNulls(size)
    }

    companion object CREATOR : Parcelable.Creator<PrecalcParcelable> by PrecalcParcelableCreator()
}
