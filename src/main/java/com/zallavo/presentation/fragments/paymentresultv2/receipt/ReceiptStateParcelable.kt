/*
 * Parcelable form of the receipt screen state. It holds the header, receipt and error component
 * states along with the payment id hash and the receipt ids, and writes them by hand in a fixed
 * order.
 */
package com.zallavo.presentation.fragments.paymentresultv2.receipt

import android.os.Parcel
import android.os.Parcelable
import com.zallavo.ui.component.ErrorComponent
import com.zallavo.ui.component.Header
import com.zallavo.ui.component.ReceiptComponent

data class ReceiptStateParcelable(
    val header: Header.StateParcelable,
    val receipt: ReceiptComponent.StateParcelable,
    val fullScreenError: ErrorComponent.StateParcelable,
    val paymentIdHash: String,
    val receiptIds: List<String>
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * The write order must match the read order in CREATOR, because a Parcel has no field names.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(header, flags)
        dest.writeParcelable(receipt, flags)
        dest.writeParcelable(fullScreenError, flags)
        dest.writeString(paymentIdHash)
        dest.writeStringList(receiptIds)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ReceiptStateParcelable> {
            // Nested parcelables are read with this class's class loader. Each `!!` throws if a
            // value reads back as null, so a parcel with a missing field fails here instead of
            // producing a partial state.
            override fun createFromParcel(parcel: Parcel) =
                ReceiptStateParcelable(
                    header = parcel.readParcelable(ReceiptStateParcelable::class.java.classLoader)!!,
                    receipt = parcel.readParcelable(ReceiptStateParcelable::class.java.classLoader)!!,
                    fullScreenError = parcel.readParcelable(ReceiptStateParcelable::class.java.classLoader)!!,
                    paymentIdHash = parcel.readString()!!,
                    receiptIds = parcel.createStringArrayList()!!
                )

            override fun newArray(size: Int) = arrayOfNulls<ReceiptStateParcelable>(size)
        }
    }
}
