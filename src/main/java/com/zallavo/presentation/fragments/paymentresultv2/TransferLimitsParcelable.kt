/*
 * Carries transfer-limit results across Android Parcels as a sealed type with two variants.
 * SuccessLimit writes its nested limit parcelable and then the identification enum's name, and its
 * creator reads them back in the same order, rebuilding the enum with valueOf. Empty writes a
 * single int and always deserializes to the one shared INSTANCE, so identity checks against it
 * still hold after a round trip.
 */
package com.zallavo.presentation.fragments.paymentresultv2

import android.os.Parcel
import android.os.Parcelable
import app.identification.IdentificationStatus

sealed class TransferLimitsParcelable : Parcelable {
    class SuccessLimit(
        val limit: LimitsParcelable,
        val identification: IdentificationStatus,
    ) : TransferLimitsParcelable() {

        override fun describeContents() = 0

        override fun writeToParcel(
            dest: Parcel,
            flags: Int,
        ) {
            // The write order must match the read order in createFromParcel, because swapping
            // these two writes would make the reader parse the wrong fields.
            dest.writeParcelable(limit, flags)
            dest.writeString(identification.name)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SuccessLimit> = SuccessLimitCreator()
        }

        class SuccessLimitCreator : Parcelable.Creator<SuccessLimit> {
            /**
             * Both reads use !!, so a parcel missing the limit or the name throws rather than
             * producing a null field, and valueOf throws if the stored name is not an
             * IdentificationStatus constant.
             */
            override fun createFromParcel(parcel: Parcel): SuccessLimit =
                SuccessLimit(
                    parcel.readParcelable(SuccessLimit::class.java.classLoader)!!,
                    IdentificationStatus.valueOf(parcel.readString()!!),
                )

            override fun newArray(size: Int): Array<SuccessLimit?> = arrayOfNulls(size)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SuccessLimit) return false

            if (limit != other.limit) return false
            if (identification != other.identification) return false

            return true
        }

        override fun hashCode(): Int {
            var result = limit.hashCode()
            // This hash uses the same two fields that equals compares, so equal instances always
            // hash alike.
            result = 31 * result + identification.hashCode()
            return result
        }

        override fun toString(): String =
            "SuccessLimit(limit=$limit, identification=$identification)"
    }

    class Empty private constructor() : TransferLimitsParcelable() {
        override fun describeContents() = 0

        override fun writeToParcel(
            dest: Parcel,
            flags: Int,
        ) {
            // The value itself is never checked by the reader; it only keeps writer and reader
            // consuming the same number of bytes.
            dest.writeInt(1)
        }

        companion object {
            @JvmField
            val INSTANCE = Empty()

            @JvmField
            val CREATOR: Parcelable.Creator<Empty> = EmptyCreator()
        }

        class EmptyCreator : Parcelable.Creator<Empty> {
            // Consumes the marker written by writeToParcel and returns the shared instance
            override fun createFromParcel(parcel: Parcel) =
                parcel.readInt().let {
                    INSTANCE
                }

            override fun newArray(size: Int) = arrayOfNulls<Empty>(size)
        }
    }
}
