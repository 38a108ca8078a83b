package com.zallavo.presentation.fragments.c2c.receiver.mobilemoney

import android.os.Parcel
import android.os.Parcelable
import app.identification.IdentificationStatus
import com.zallavo.domain.pojo.transfer.TransferMethod
import com.zallavo.presentation.core.parcelables.PrecalcParcelable
import com.zallavo.ui.component.DetailsComponent
import com.zallavo.ui.component.ErrorComponent
import com.zallavo.ui.component.Header
import com.zallavo.ui.component.MobileMoneyInputComponent

data class ReceiverMobileMoneyStateParcelable(
    val preCalc: PrecalcParcelable,
    val countryFromCode: Int,
    val countryFromFlag: Int,
    val countryFromName: String,
    val countryFromIso: String,
    val countryToCode: Int,
    val countryToFlag: Int,
    val countryToName: String,
    val countryToIso: String,
    val methods: List<TransferMethod>,
    val hasValidPromoCode: Boolean,
    val promoCode: String?,
    val isToMobileMoneyVisible: Boolean,
    val identificationStatus: IdentificationStatus,
    val isSenderActive: Boolean,
    val isReceiverActive: Boolean,
    val header: Header.StateParcelable,
    val details: DetailsComponent.StateParcelable,
    val input: MobileMoneyInputComponent.StateParcelable,
    val fullScreenError: ErrorComponent.StateParcelable,
    val serviceProvider: String,
    val serviceProviderName: String
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReceiverMobileMoneyStateParcelable> = StateParcelableCreator()
    }

    override fun describeContents(): Int = 0

    /**
     * Write order here must match the read order in createFromParcel exactly. Adding, removing or
     * reordering a field means changing both, or every later value is read from the wrong bytes.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Written inline, with no class name, so the reader must call PrecalcParcelable.CREATOR
        // directly rather than readParcelable.
        preCalc.writeToParcel(dest, flags)
        dest.writeInt(countryFromCode)
        dest.writeInt(countryFromFlag)
        dest.writeString(countryFromName)
        dest.writeString(countryFromIso)
        dest.writeInt(countryToCode)
        dest.writeInt(countryToFlag)
        dest.writeString(countryToName)
        dest.writeString(countryToIso)
        // The count goes before the elements so the reader knows how many TransferMethod entries
        // to read. An empty list writes 0 and reads back as an empty list.
        dest.writeInt(methods.size)
        methods.forEach {
            it.writeToParcel(dest, flags)
        }
        // Booleans are stored as 1 or 0. The reader treats any nonzero int as true.
        dest.writeInt(if (hasValidPromoCode) 1 else 0)
        // promoCode is the only nullable string and is read back without orEmpty, so a null
        // survives the round trip.
        dest.writeString(promoCode)
        dest.writeInt(if (isToMobileMoneyVisible) 1 else 0)
        // Stored by enum name. Renaming a constant makes valueOf throw when restoring a previously
        // written parcel.
        dest.writeString(identificationStatus.name)
        dest.writeInt(if (isSenderActive) 1 else 0)
        dest.writeInt(if (isReceiverActive) 1 else 0)
        // writeParcelable records each class name, so the reader must pass a class loader that can
        // resolve these component types.
        dest.writeParcelable(header, flags)
        dest.writeParcelable(details, flags)
        dest.writeParcelable(input, flags)
        dest.writeParcelable(fullScreenError, flags)
        dest.writeString(serviceProvider)
        dest.writeString(serviceProviderName)
    }

    class StateParcelableCreator : Parcelable.Creator<ReceiverMobileMoneyStateParcelable> {
        override fun createFromParcel(parcel: Parcel): ReceiverMobileMoneyStateParcelable {
            return ReceiverMobileMoneyStateParcelable(
                preCalc = PrecalcParcelable.CREATOR.createFromParcel(parcel),
                countryFromCode = parcel.readInt(),
                countryFromFlag = parcel.readInt(),
                countryFromName = parcel.readString().orEmpty(),
                countryFromIso = parcel.readString().orEmpty(),
                countryToCode = parcel.readInt(),
                countryToFlag = parcel.readInt(),
                countryToName = parcel.readString().orEmpty(),
                countryToIso = parcel.readString().orEmpty(),
                methods = parcel.readInt().let { size ->
                    ArrayList<TransferMethod>(size).also { list ->
                        repeat(size) {
                            list.add(kotlinx.parcelize.parcelableCreator<TransferMethod>().createFromParcel(parcel))
                        }
                    }
                },
                hasValidPromoCode = parcel.readInt() != 0,
                promoCode = parcel.readString(),
                isToMobileMoneyVisible = parcel.readInt() != 0,
                identificationStatus = IdentificationStatus.valueOf(parcel.readString()!!),
                isSenderActive = parcel.readInt() != 0,
                isReceiverActive = parcel.readInt() != 0,
                header = parcel.readParcelable(ReceiverMobileMoneyStateParcelable::class.java.classLoader)!!,
                details = parcel.readParcelable(ReceiverMobileMoneyStateParcelable::class.java.classLoader)!!,
                input = parcel.readParcelable(ReceiverMobileMoneyStateParcelable::class.java.classLoader)!!,
                fullScreenError = parcel.readParcelable(ReceiverMobileMoneyStateParcelable::class.java.classLoader)!!,
                serviceProvider = parcel.readString().orEmpty(),
                serviceProviderName = parcel.readString().orEmpty()
            )
        }

        override fun newArray(size: Int): Array<ReceiverMobileMoneyStateParcelable?> {
            return arrayOfNulls(size)
        }
    }
}
