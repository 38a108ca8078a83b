/*
 * Holds the saved form of the promo screen, an optional ProductChannel compared by value. It is
 * parcelled as an int flag, 0 for null, or 1 followed by the enum constant's name, and
 * createFromParcel reads the flag first to learn whether a name follows.
 */
package com.zallavo.presentation.fragments.evrovik

import android.os.Parcel
import android.os.Parcelable
import app.payments3.ProductChannel

class EvroVikParcelable(val initialProductType: ProductChannel?) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EvroVikParcelable) return false

        if (initialProductType != other.initialProductType) return false

        return true
    }

    override fun hashCode(): Int {
        return initialProductType?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "EvroVikParcelable(initialProductType=$initialProductType)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (initialProductType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The constant is stored by name, so restoring depends on a constant with that exact
            // name still existing.
            parcel.writeString(initialProductType.name)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<EvroVikParcelable> {
            override fun newArray(size: Int): Array<EvroVikParcelable?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(parcel: Parcel): EvroVikParcelable {
                val type = parcel.readInt()
                return EvroVikParcelable(
                    if (type == 0) null else ProductChannel.valueOf(parcel.readString()!!)
                )
            }

        }
    }
}
