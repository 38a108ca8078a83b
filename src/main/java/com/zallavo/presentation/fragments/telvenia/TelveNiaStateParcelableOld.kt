/*
 * Parcels the old-format part of the TelveNia state: transfer data, an optional precalc result,
 * the from and to amount strings, and the direction. TelveNiaStateParcelable writes and reads it
 * inline, and this creator reads it field by field in the order writeToParcel writes. A nullable
 * field is written as an int marker followed by its content, and the enum is written by name.
 * Equality and hashing cover all five fields.
 */
package com.zallavo.presentation.fragments.telvenia

import android.os.Parcel
import android.os.Parcelable
import com.zallavo.presentation.core.parcelables.PrecalcParcelable
import com.zallavo.presentation.fragments.c2c.precalc.TransferDataParcelable
import app.payment5.PrecalcRequest

class TelveNiaStateParcelableOld(
    val data: TransferDataParcelable,
    val preCalc: PrecalcParcelable?,
    val amountFrom: String,
    val amountTo: String,
    val direction: PrecalcRequest.Direction
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TelveNiaStateParcelableOld) return false

        if (data != other.data) return false
        if (preCalc != other.preCalc) return false
        if (amountFrom != other.amountFrom) return false
        if (amountTo != other.amountTo) return false
        if (direction != other.direction) return false

        return true
    }

    override fun hashCode(): Int {
        var result = data.hashCode()
        // A null preCalc adds 0 to the hash, so instances that differ only in a missing preCalc
        // still hash consistently with equals.
        result = 31 * result + (preCalc?.hashCode() ?: 0)
        result = 31 * result + amountFrom.hashCode()
        result = 31 * result + amountTo.hashCode()
        result = 31 * result + direction.hashCode()
        return result
    }

    override fun toString(): String {
        return "TelveNiaStateParcelableOld(data=$data, preCalc=$preCalc, amountFrom=$amountFrom, amountTo=$amountTo, direction=$direction)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        data.writeToParcel(dest, flags)
        // Writes a marker, 0 for absent or 1 for present, before preCalc. The creator reads this
        // int to decide whether to call PrecalcParcelable.CREATOR, so both sides must keep this
        // layout.
        if (preCalc == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            preCalc.writeToParcel(dest, flags)
        }
        dest.writeString(amountFrom)
        dest.writeString(amountTo)
        // Stores the enum by its name. Reading uses valueOf, which throws IllegalArgumentException
        // if the name no longer matches a constant.
        dest.writeString(direction.name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TelveNiaStateParcelableOld> = TelveNiaStateOldCreator()
    }

    class TelveNiaStateOldCreator : Parcelable.Creator<TelveNiaStateParcelableOld> {
        /**
         * TransferDataParcelable is read through kotlinx.parcelize's parcelableCreator, matching
         * the inline data.writeToParcel call. The amounts use !! because they were written from
         * non-null strings.
         */
        override fun createFromParcel(parcel: Parcel): TelveNiaStateParcelableOld {
            return TelveNiaStateParcelableOld(
                kotlinx.parcelize.parcelableCreator<TransferDataParcelable>().createFromParcel(parcel),
                if (parcel.readInt() == 0) null else PrecalcParcelable.CREATOR.createFromParcel(
                    parcel
                ),
                parcel.readString()!!,
                parcel.readString()!!,
                PrecalcRequest.Direction.valueOf(parcel.readString()!!),
            )
        }

        override fun newArray(size: Int): Array<TelveNiaStateParcelableOld?> {
            return arrayOfNulls(size)
        }

    }
}
