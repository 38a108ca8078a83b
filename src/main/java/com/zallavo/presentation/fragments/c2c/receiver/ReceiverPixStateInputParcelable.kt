/*
 * Holds the inputs of the receiver Pix screen (conversion precalculation, origin and destination
 * country data, transfer methods, promo code and activity flags) and turns them into a Parcel and
 * back by hand. writeToParcel and CREATOR.createFromParcel form one pair: the reader takes the
 * fields in exactly the order the writer puts them down, with no tags or keys. Adding, removing or
 * reordering a field in one method without the other shifts every later read.
 * ReceiverPixStateParcelable embeds this class inline through these two methods.
 */
package com.zallavo.presentation.fragments.c2c.receiver

import android.os.Parcel
import android.os.Parcelable
import com.zallavo.domain.pojo.transfer.TransferMethod
import com.zallavo.presentation.core.parcelables.PrecalcParcelable
import app.identification.IdentificationStatus
import app.payments3.PixKeyType

data class ReceiverPixStateInputParcelable(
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

    val hasValidPromoCode:Boolean,
    val promoCode:String?,
    val isToPixVisible:Boolean,
    val accountType:PixKeyType,
    val identificationStatus:IdentificationStatus,
    val isSenderActive:Boolean,
    val isReceiverActive:Boolean
): Parcelable {

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // preCalc is written inline without a class-name prefix, so the reader must call
        // PrecalcParcelable.CREATOR directly rather than readParcelable.
        preCalc.writeToParcel(dest, flags)
        dest.writeInt(countryFromCode)
        dest.writeInt(countryFromFlag)
        dest.writeString(countryFromName)
        dest.writeString(countryFromIso)
        dest.writeInt(countryToCode)
        dest.writeInt(countryToFlag)
        dest.writeString(countryToName)
        dest.writeString(countryToIso)
        // The list goes out as its size followed by each element inline, so two methods give the
        // int 2 followed by two TransferMethod bodies.
        dest.writeInt(methods.size)
        methods.forEach {
            it.writeToParcel(dest, flags)
        }
        // Booleans travel as ints, 1 for true and 0 for false.
        dest.writeInt(if (hasValidPromoCode) 1 else 0)
        // writeString accepts null, so a missing promo code round-trips as null.
        dest.writeString(promoCode)
        dest.writeInt(if (isToPixVisible) 1 else 0)
        // Enums are stored by constant name, so renaming a PixKeyType or IdentificationStatus
        // constant breaks restoring parcels written before the rename.
        dest.writeString(accountType.name)
        dest.writeString(identificationStatus.name)
        dest.writeInt(if (isSenderActive) 1 else 0)
        dest.writeInt(if (isReceiverActive) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ReceiverPixStateInputParcelable> {
            override fun createFromParcel(parcel: Parcel): ReceiverPixStateInputParcelable {
                val preCalc = PrecalcParcelable.CREATOR.createFromParcel(parcel)

                val countryFromCode = parcel.readInt()
                val countryFromFlag = parcel.readInt()
                // The non-null assertion holds because the writer takes these names and ISO codes
                // from non-null properties.
                val countryFromName = parcel.readString()!!
                val countryFromIso = parcel.readString()!!

                val countryToCode = parcel.readInt()
                val countryToFlag = parcel.readInt()
                val countryToName = parcel.readString()!!
                val countryToIso = parcel.readString()!!

                val methodsSize = parcel.readInt()
                // The list is pre-sized to the count read just before, and repeat then consumes
                // exactly that many inline elements.
                val methodsTmp = ArrayList<TransferMethod>(methodsSize)
                repeat(methodsSize) {
                    // Reads each element through the creator that kotlinx.parcelize exposes for
                    // TransferMethod, matching the inline writeToParcel call on the writing side.
                    methodsTmp.add(kotlinx.parcelize.parcelableCreator<TransferMethod>().createFromParcel(parcel))
                }

                // Any nonzero int reads back as true.
                val hasValidPromoCode = parcel.readInt() != 0
                val promoCode = parcel.readString()

                val isToPixVisible = parcel.readInt() != 0
                // valueOf throws IllegalArgumentException when the stored name matches no current
                // constant.
                val accountType = parcel.readString()!!.let { PixKeyType.valueOf(it) }
                val identificationStatus = parcel.readString()!!.let { IdentificationStatus.valueOf(it) }
                val isSenderActive = parcel.readInt() != 0
                val isReceiverActive = parcel.readInt() != 0

                return ReceiverPixStateInputParcelable(
                    preCalc = preCalc,
                    countryFromCode = countryFromCode,
                    countryFromFlag = countryFromFlag,
                    countryFromName = countryFromName,
                    countryFromIso = countryFromIso,
                    countryToCode = countryToCode,
                    countryToFlag = countryToFlag,
                    countryToName = countryToName,
                    countryToIso = countryToIso,
                    methods = methodsTmp,
                    hasValidPromoCode = hasValidPromoCode,
                    promoCode = promoCode,
                    isToPixVisible = isToPixVisible,
                    accountType = accountType,
                    identificationStatus = identificationStatus,
                    isSenderActive = isSenderActive,
                    isReceiverActive = isReceiverActive
                )
            }

            // Returns a null-filled array of the requested size, as Parcelable.Creator requires.
            override fun newArray(size: Int): Array<ReceiverPixStateInputParcelable?> {
                return arrayOfNulls(size)
            }
        }
    }

}
