/*
 * Writes and reads the legacy receiver-card state as a flat Parcel record in a fixed order. The
 * precalc and card-visibility objects come first, inline, then the codes, flags, names and ISO
 * strings of both countries, the transfer methods, the promo data, the identification status and
 * the activity flags. Nothing in the stream marks where one field ends, so createFromParcel must
 * read each value with the same type and in the same position as writeToParcel wrote it.
 */
package com.zallavo.presentation.fragments.c2c.receiver

import android.os.Parcel
import android.os.Parcelable

import app.identification.IdentificationStatus

import com.zallavo.domain.pojo.transfer.TransferMethod
import com.zallavo.presentation.core.parcelables.PrecalcParcelable

import java.util.ArrayList

data class ReceiverCardStateParcelableOld(
    val preCalc: PrecalcParcelable,
    val saveCard: ExternalCardVisibilityParcelable,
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
    val identificationStatus: IdentificationStatus,
    val isSenderActive: Boolean,
    val isReceiverActive: Boolean,
    val hadTokens: Boolean,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        preCalc.writeToParcel(parcel, flags)
        saveCard.writeToParcel(parcel, flags)
        parcel.writeInt(countryFromCode)
        parcel.writeInt(countryFromFlag)
        parcel.writeString(countryFromName)
        parcel.writeString(countryFromIso)
        parcel.writeInt(countryToCode)
        parcel.writeInt(countryToFlag)
        parcel.writeString(countryToName)
        parcel.writeString(countryToIso)
        // The list is stored as its length followed by each method's own record. For two methods
        // the stream holds 2 and then two method records, and the reader loops that many times.
        parcel.writeInt(methods.size)
        methods.forEach { it.writeToParcel(parcel, flags) }
        // Booleans are stored as ints, 1 for true and 0 for false, and the reader treats any
        // non-zero value as true.
        parcel.writeInt(if (hasValidPromoCode) 1 else 0)
        parcel.writeString(promoCode)
        // The enum is stored by its name, so restoring depends on the constant names rather than
        // their order. IdentificationStatus.valueOf throws IllegalArgumentException if no constant
        // has the stored name.
        parcel.writeString(identificationStatus.name)
        parcel.writeInt(if (isSenderActive) 1 else 0)
        parcel.writeInt(if (isReceiverActive) 1 else 0)
        parcel.writeInt(if (hadTokens) 1 else 0)
    }

    /**
     * The companion itself is the creator, which lets ReceiverCardStateParcelable call
     * ReceiverCardStateParcelableOld.CREATOR.createFromParcel on the shared parcel.
     */
    companion object CREATOR : Parcelable.Creator<ReceiverCardStateParcelableOld> {
        override fun createFromParcel(parcel: Parcel): ReceiverCardStateParcelableOld {
            val preCalc = PrecalcParcelable.CREATOR.createFromParcel(parcel)
            // The card-visibility and transfer-method records are read through the creator
            // returned by parcelize's parcelableCreator, matching their writeToParcel calls.
            val saveCardVisibility = kotlinx.parcelize.parcelableCreator<ExternalCardVisibilityParcelable>().createFromParcel(parcel)
            val countryFromCode = parcel.readInt()
            val countryFromFlag = parcel.readInt()
            // The !! turns a null read for any of the four country strings into an exception,
            // while promoCode below is read as nullable.
            val countryFromName = parcel.readString()!!
            val countryFromIso = parcel.readString()!!
            val countryToCode = parcel.readInt()
            val countryToFlag = parcel.readInt()
            val countryToName = parcel.readString()!!
            val countryToIso = parcel.readString()!!
            val methodsSize = parcel.readInt()
            val methods = ArrayList<TransferMethod>(methodsSize)
            (0 until methodsSize).forEach { _ ->
                methods += kotlinx.parcelize.parcelableCreator<TransferMethod>().createFromParcel(parcel)
            }
            val hasValidPromoCode = parcel.readInt() != 0
            val promoCode = parcel.readString()
            val identificationStatus = IdentificationStatus.valueOf(parcel.readString()!!)
            val senderActive = parcel.readInt() != 0
            val receiverActive = parcel.readInt() != 0
            val hadTokens = parcel.readInt() != 0
            return ReceiverCardStateParcelableOld(
                preCalc,
                saveCardVisibility,
                countryFromCode,
                countryFromFlag,
                countryFromName,
                countryFromIso,
                countryToCode,
                countryToFlag,
                countryToName,
                countryToIso,
                methods,
                hasValidPromoCode,
                promoCode,
                identificationStatus,
                senderActive,
                receiverActive,
                hadTokens,
            )
        }

        override fun newArray(size: Int): Array<ReceiverCardStateParcelableOld?> {
            return arrayOfNulls(size)
        }
    }
}
