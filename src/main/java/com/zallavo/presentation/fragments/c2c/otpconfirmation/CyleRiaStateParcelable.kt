/*
 * Holds the transfer OTP state in a form Android can save and restore, written and read by hand.
 * The parcel carries no field names, so writeToParcel and each CREATOR must use the same field
 * order and types. Data is written inline rather than as a nested parcelable, and the outer reader
 * calls Data.CREATOR directly.
 */
package com.zallavo.presentation.fragments.c2c.otpconfirmation

import android.os.Parcel
import android.os.Parcelable
import com.zallavo.presentation.fragments.paymentresultv2.PaymentExtraParcelable
import com.zallavo.ui.component.Header
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.InputField
import app.payments3.RateType

internal data class CyleRiaStateParcelable(
    val data: Data,
    val header: Header.StateParcelable,
    val inputCode: InputField.StateParcelable,
    val confirmButton: Button.StateParcelable
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        // Data goes first and carries no class-name header, which matches the direct Data.CREATOR
        // call that starts reading.
        data.writeToParcel(parcel, flags)
        writeParcelable(header, flags)
        writeParcelable(inputCode, flags)
        writeParcelable(confirmButton, flags)
    }

    internal data class Data(
        val paymentIdHash: String,
        val paymentExtra: PaymentExtraParcelable,
        val code: String,
        val refreshType: RateType,
        val hasReceipt: Boolean,
    ) : Parcelable {

        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
            writeString(paymentIdHash)
            writeParcelable(paymentExtra, flags)
            writeString(code)
            // The enum is stored by name and read back with valueOf, so renaming a RateType
            // constant makes restoring an older parcel throw IllegalArgumentException.
            writeString(refreshType.name)
            // The boolean is written as 1 or 0 and read back with any nonzero value meaning true.
            writeInt(if (hasReceipt) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Data> = object : Parcelable.Creator<Data> {
                override fun createFromParcel(`in`: Parcel) = with(`in`) {
                    // Reads follow the write order exactly. Each !! turns a missing string or
                    // parcelable into a NullPointerException instead of a partly filled Data.
                    Data(
                        readString()!!,
                        readParcelable<PaymentExtraParcelable>(Data::class.java.classLoader)!!,
                        readString()!!,
                        RateType.valueOf(readString()!!),
                        readInt() != 0,
                    )
                }

                override fun newArray(size: Int) = arrayOfNulls<Data>(size)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CyleRiaStateParcelable> =
            object : Parcelable.Creator<CyleRiaStateParcelable> {

                override fun createFromParcel(`in`: Parcel) = with(`in`) {
                    // Data is read first, then header, inputCode and confirmButton, in the order
                    // writeToParcel wrote them.
                    CyleRiaStateParcelable(
                        Data.CREATOR.createFromParcel(`in`),
                        readParcelable<Header.StateParcelable>(CyleRiaStateParcelable::class.java.classLoader)!!,
                        readParcelable<InputField.StateParcelable>(CyleRiaStateParcelable::class.java.classLoader)!!,
                        readParcelable<Button.StateParcelable>(CyleRiaStateParcelable::class.java.classLoader)!!
                    )
                }

                override fun newArray(size: Int) = arrayOfNulls<CyleRiaStateParcelable>(size)
            }
    }
}
