/*
 * Carries seven payment-form values through a Parcel: three nullable strings, two flags, a
 * nullable comment and a third flag. writeToParcel and the CREATOR's createFromParcel must handle
 * the fields in the same order, because a Parcel stores no field names and each value is read back
 * purely by its position.
 */
package com.zallavo.presentation.fragments.ixvilix

import android.os.Parcel
import android.os.Parcelable

class IxviLixParcelable(
    val selectedCurrency: String?,
    val initialAmount: String?,
    val initialPhone: String?,
    val amountIsReadOnly: Boolean,
    val accountIsChangeable: Boolean,
    val paymentComment: String?,
    val paymentCommentIsReadOnly: Boolean
) : Parcelable {

    /**
     * Nullable strings go through writeString, so a null value survives the round trip and comes
     * back as null from readString.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(selectedCurrency)
        dest.writeString(initialAmount)
        dest.writeString(initialPhone)
        // Booleans are stored as ints, 1 for true and 0 for false; the reader treats any nonzero
        // int as true.
        dest.writeInt(if (amountIsReadOnly) 1 else 0)
        dest.writeInt(if (accountIsChangeable) 1 else 0)
        dest.writeString(paymentComment)
        dest.writeInt(if (paymentCommentIsReadOnly) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<IxviLixParcelable> = ParcelableCreator()

        class ParcelableCreator : Parcelable.Creator<IxviLixParcelable> {
            override fun createFromParcel(parcel: Parcel) = IxviLixParcelable(
                selectedCurrency = parcel.readString(),
                initialAmount = parcel.readString(),
                initialPhone = parcel.readString(),
                amountIsReadOnly = parcel.readInt() != 0,
                accountIsChangeable = parcel.readInt() != 0,
                paymentComment = parcel.readString(),
                paymentCommentIsReadOnly = parcel.readInt() != 0
            )

            override fun newArray(size: Int) = Array<IxviLixParcelable?>(size) { null }
        }
    }
}
