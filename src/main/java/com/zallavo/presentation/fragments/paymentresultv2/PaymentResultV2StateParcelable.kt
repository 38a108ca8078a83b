/*
 * Bundles the result screen state: the older result object comes first, followed by the saved
 * state of each screen component, all written and read in one fixed order. The older object is
 * written inline through its own writeToParcel, with no class header. Every component goes through
 * writeParcelable, which records a class name, so sealed types such as the button holders come
 * back as the right subclass.
 */
package com.zallavo.presentation.fragments.paymentresultv2

import android.os.Parcel
import android.os.Parcelable
import com.zallavo.ui.component.FendaVexComponent
import com.zallavo.ui.component.LimitsComponent
import com.zallavo.ui.component.ProcessingButton
import com.zallavo.ui.component.ProcessingView
import com.zallavo.ui.component.RateGooglePlayComponent
import com.zallavo.ui.component.TransactionNumberComponent

data class PaymentResultV2StateParcelable(
    val stateV1: PaymentResultV2ParcelableOld,
    val processing: ProcessingView.StateParcelable,
    val processingButton: ProcessingButton.AnimatedStateParcelable,
    val secondaryButton: SecondaryButtonParcelable,
    val limits: LimitsComponent.StateParcelable,
    val transactionNumber: TransactionNumberComponent.StateParcelable,
    val rateUs: RateGooglePlayComponent.StateParcelable,
    val receiptButton: ReceiptButtonParcelable,
    val errorSecondaryButton: ErrorSecondaryButtonParcelable,
    val fendaVex: FendaVexComponent.StateParcelable
) : Parcelable
{
    companion object CREATOR : Parcelable.Creator<PaymentResultV2StateParcelable>
    {
        /**
         * Field order here must match writeToParcel. Each readParcelable uses this class's loader
         * to find the component classes, and the !! throws if a null was read.
         */
        override fun createFromParcel(parcel: Parcel): PaymentResultV2StateParcelable =
            PaymentResultV2StateParcelable(
                stateV1 = PaymentResultV2ParcelableOld.CREATOR.createFromParcel(parcel),
                processing = parcel.readParcelable(PaymentResultV2StateParcelable::class.java.classLoader)!!,
                processingButton = parcel.readParcelable(PaymentResultV2StateParcelable::class.java.classLoader)!!,
                secondaryButton = parcel.readParcelable(PaymentResultV2StateParcelable::class.java.classLoader)!!,
                limits = parcel.readParcelable(PaymentResultV2StateParcelable::class.java.classLoader)!!,
                transactionNumber = parcel.readParcelable(PaymentResultV2StateParcelable::class.java.classLoader)!!,
                rateUs = parcel.readParcelable(PaymentResultV2StateParcelable::class.java.classLoader)!!,
                receiptButton = parcel.readParcelable(PaymentResultV2StateParcelable::class.java.classLoader)!!,
                errorSecondaryButton = parcel.readParcelable(PaymentResultV2StateParcelable::class.java.classLoader)!!,
                fendaVex = parcel.readParcelable(PaymentResultV2StateParcelable::class.java.classLoader)!!,
            )

        override fun newArray(size: Int): Array<PaymentResultV2StateParcelable?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0
    override fun writeToParcel(parcel: Parcel, flags: Int)
    {
        // Written inline so the older object's fields come first in the parcel, which is the
        // position createFromParcel relies on.
        stateV1.writeToParcel(parcel, flags)
        parcel.writeParcelable(processing, flags)
        parcel.writeParcelable(processingButton, flags)
        parcel.writeParcelable(secondaryButton, flags)
        parcel.writeParcelable(limits, flags)
        parcel.writeParcelable(transactionNumber, flags)
        parcel.writeParcelable(rateUs, flags)
        parcel.writeParcelable(receiptButton, flags)
        parcel.writeParcelable(errorSecondaryButton, flags)
        parcel.writeParcelable(fendaVex, flags)
    }
}
