/*
 * Packs everything the confirm-transfer screen needs to start into a Parcel and rebuilds it on the
 * other side. writeToParcel lays the fields down in a fixed sequence, and CREATOR.createFromParcel
 * reads them back in that same sequence. The values include nested Parcelables, a list preceded by
 * its count, and enum names.
 */
package com.zallavo.presentation.fragments.c2c.confirm

import android.os.Parcel
import android.os.Parcelable
import app.identification.IdentificationStatus
import com.zallavo.domain.pojo.transfer.TransferMethod
import com.zallavo.presentation.core.parcelables.PrecalcParcelable
import transfer2.PaymentMethodType

data class ConfirmTransferInitParcelable(
    val preCalc: PrecalcParcelable,
    val countyFromCode: Int,
    val countyFromFlag: Int,
    val countyFromName: String,
    val countyFromIso: String,
    val receiver: ReceiverCardParcelable,
    val methods: List<TransferMethod>,
    val toAccountType: PaymentMethodType,
    val fromAccountType: PaymentMethodType,
    val identificationStatus: IdentificationStatus,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // preCalc is written inline without a class header, so it has to be read with
        // PrecalcParcelable.CREATOR directly rather than with readParcelable.
        preCalc.writeToParcel(parcel, flags)
        parcel.writeInt(countyFromCode)
        parcel.writeInt(countyFromFlag)
        parcel.writeString(countyFromName)
        parcel.writeString(countyFromIso)
        parcel.writeParcelable(receiver, flags)
        // The list is stored as its size followed by each element's body. For example, two methods
        // give the int 2 and then two entries.
        parcel.writeInt(methods.size)
        methods.forEach { it.writeToParcel(parcel, flags) }
        // Enums are written by constant name, so valueOf throws if the stored name no longer
        // matches a constant.
        parcel.writeString(toAccountType.name)
        parcel.writeString(fromAccountType.name)
        parcel.writeString(identificationStatus.name)
    }

    companion object CREATOR : Parcelable.Creator<ConfirmTransferInitParcelable> {
        override fun createFromParcel(parcel: Parcel): ConfirmTransferInitParcelable {
            return ConfirmTransferInitParcelable(
                preCalc = PrecalcParcelable.CREATOR.createFromParcel(parcel),
                countyFromCode = parcel.readInt(),
                countyFromFlag = parcel.readInt(),
                countyFromName = parcel.readString()!!,
                countyFromIso = parcel.readString()!!,
                receiver = parcel.readParcelable<ReceiverCardParcelable>(
                    ConfirmTransferInitParcelable::class.java.classLoader
                )!!,
                methods = buildList {
                    // Reads the count written before the list, then exactly that many
                    // TransferMethod entries through the parcelize creator.
                    repeat(parcel.readInt()) {
                        add(kotlinx.parcelize.parcelableCreator<TransferMethod>().createFromParcel(parcel))
                    }
                },
                toAccountType = PaymentMethodType.valueOf(parcel.readString()!!),
                fromAccountType = PaymentMethodType.valueOf(parcel.readString()!!),
                identificationStatus = IdentificationStatus.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<ConfirmTransferInitParcelable?> {
            return arrayOfNulls(size)
        }
    }
}
