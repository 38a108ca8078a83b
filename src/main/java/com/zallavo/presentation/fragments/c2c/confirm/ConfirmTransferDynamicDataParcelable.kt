/*
 * Carries the confirm-transfer screen's changing flags and optional promo code through a Parcel as
 * one value. writeToParcel and CREATOR.createFromParcel only work together because both handle the
 * seven fields in the same sequence.
 */
package com.zallavo.presentation.fragments.c2c.confirm

import android.os.Parcel
import android.os.Parcelable

data class ConfirmTransferDynamicDataParcelable(
    val isExpiredCalculation: Boolean,
    val isExpiredNotificationShown: Boolean,
    val promoCode: String?,
    val hasValidPromoCode: Boolean,
    val isSenderActive: Boolean,
    val isReceiverActive: Boolean,
    val isTokensLoading: Boolean,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Booleans are written as ints, 1 for true and 0 for false. The field order here is the
     * contract that the reader below follows.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (isExpiredCalculation) 1 else 0)
        dest.writeInt(if (isExpiredNotificationShown) 1 else 0)
        // A null promoCode is written as a null string, and readString gives it back as null.
        dest.writeString(promoCode)
        dest.writeInt(if (hasValidPromoCode) 1 else 0)
        dest.writeInt(if (isSenderActive) 1 else 0)
        dest.writeInt(if (isReceiverActive) 1 else 0)
        dest.writeInt(if (isTokensLoading) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<ConfirmTransferDynamicDataParcelable> {
        override fun createFromParcel(parcel: Parcel): ConfirmTransferDynamicDataParcelable {
            // Any nonzero int reads as true. The arguments are positional, so changing the write
            // order alone would swap flags without any error.
            return ConfirmTransferDynamicDataParcelable(
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
            )
        }

        override fun newArray(size: Int): Array<ConfirmTransferDynamicDataParcelable?> {
            return arrayOfNulls(size)
        }
    }
}
