/*
 * Saves whether a secondary button is present, either as Exist with the button's state or as the
 * stateless NotExist. On read, the subclass is chosen from the class name that writeParcelable
 * stores.
 */
package com.zallavo.presentation.fragments.paymentresultv2

import android.os.Parcel
import android.os.Parcelable
import com.zallavo.ui.widget.Button

sealed class SecondaryButtonParcelable : Parcelable
{
    data class Exist(val state: Button.StateParcelable) : SecondaryButtonParcelable()
    {
        companion object CREATOR : Parcelable.Creator<Exist>
        {
            override fun createFromParcel(parcel: Parcel): Exist =
                Exist(parcel.readParcelable(Exist::class.java.classLoader)!!)

            override fun newArray(size: Int): Array<Exist?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeParcelable(state, flags)
    }

    object NotExist : SecondaryButtonParcelable()
    {
        /**
         * Declared as a static CREATOR field so that readParcelable can locate it for this
         * singleton.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<NotExist> =
            object : Parcelable.Creator<NotExist>
            {
                // Gives back the same singleton. The int it reads is the placeholder from
                // writeToParcel and must be consumed even though its value is ignored.
                override fun createFromParcel(parcel: Parcel): NotExist = NotExist.apply {
                    parcel.readInt()
                }

                override fun newArray(size: Int): Array<NotExist?> = arrayOfNulls(size)
            }

        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)
    }
}
