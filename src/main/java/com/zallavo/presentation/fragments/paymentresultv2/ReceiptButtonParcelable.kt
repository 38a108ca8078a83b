/*
 * Saves whether a receipt button is present: Exist wraps the button's saved state and NotExist
 * carries none. The holder is written with writeParcelable, whose class-name header selects which
 * subclass's CREATOR rebuilds it.
 */
package com.zallavo.presentation.fragments.paymentresultv2

import android.os.Parcel
import android.os.Parcelable
import com.zallavo.ui.widget.ButtonAdditional

sealed class ReceiptButtonParcelable : Parcelable
{
    data class Exist(val state: ButtonAdditional.StateParcelable) : ReceiptButtonParcelable()
    {
        companion object CREATOR : Parcelable.Creator<Exist>
        {
            override fun createFromParcel(parcel: Parcel): Exist =
                Exist(parcel.readParcelable(Exist::class.java.classLoader)!!)

            override fun newArray(size: Int): Array<Exist?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeParcelable(state, flags)
    }

    object NotExist : ReceiptButtonParcelable()
    {
        @JvmField
        val CREATOR: Parcelable.Creator<NotExist> =
            object : Parcelable.Creator<NotExist>
            {
                // Returns the singleton and consumes the int written by writeToParcel, so the
                // parcel position stays aligned for the next field.
                override fun createFromParcel(parcel: Parcel): NotExist = NotExist.apply {
                    parcel.readInt()
                }

                override fun newArray(size: Int): Array<NotExist?> = arrayOfNulls(size)
            }

        override fun describeContents(): Int = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeInt(1)
    }
}
