/*
 * Carries the receiver-screen state across a Parcel by hand. writeToParcel emits each field in a
 * fixed sequence, and ReceiverWbankStateCreator.createFromParcel reads them back in that same
 * sequence, so the two methods must always change together. Collections are stored as a count
 * followed by their elements, enums as their name strings, and booleans as 1 or 0 ints. The nested
 * preCalc and each TransferMethod write and read themselves inside the same stream, so their
 * layouts are part of this one.
 */
package com.zallavo.presentation.fragments.c2c.receiver

import app.payments3.AccountType
import android.os.Parcel
import android.os.Parcelable
import com.zallavo.domain.pojo.transfer.TransferMethod
import com.zallavo.presentation.core.parcelables.PrecalcParcelable
import app.identification.IdentificationStatus

data class ReceiverWbankStateParcelableOld(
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
    val routingTypeChosen: String,
    val routingTypes: List<String>,
    val choosingBank: Boolean,
    val hasValidPromoCode: Boolean,
    val promoCode: String?,
    val isToWbankVisible: Boolean,
    val identificationStatus: IdentificationStatus,
    val isSenderActive: Boolean,
    val isReceiverActive: Boolean,
    val type: AccountType,
    val allowedAccountTypes: Set<AccountType>,
    val hadTokens: Boolean
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {

        // preCalc goes first and is read first by PrecalcParcelable.CREATOR, so anything it writes
        // shifts the position of every later field.
        preCalc.writeToParcel(dest, flags)
        dest.writeInt(countryFromCode)
        dest.writeInt(countryFromFlag)
        dest.writeString(countryFromName)
        dest.writeString(countryFromIso)
        dest.writeInt(countryToCode)
        dest.writeInt(countryToFlag)
        dest.writeString(countryToName)
        dest.writeString(countryToIso)
        // The size is written before the elements so createFromParcel knows how many
        // TransferMethod records to read; for an empty list only the 0 is written and nothing is
        // read back.
        dest.writeInt(methods.size)
        methods.forEach { it.writeToParcel(dest, flags) }
        dest.writeString(routingTypeChosen)
        dest.writeStringList(routingTypes)
        dest.writeInt(if (choosingBank) 1 else 0)
        dest.writeInt(if (hasValidPromoCode) 1 else 0)
        dest.writeString(promoCode)
        dest.writeInt(if (isToWbankVisible) 1 else 0)
        // Enums are stored by name and restored with valueOf, which throws
        // IllegalArgumentException if the stored name no longer matches a constant, for example
        // after a rename.
        dest.writeString(identificationStatus.name)
        dest.writeInt(if (isSenderActive) 1 else 0)
        dest.writeInt(if (isReceiverActive) 1 else 0)
        dest.writeString(type.name)
        dest.writeInt(allowedAccountTypes.size)
        // Names are written in the set's iteration order, and the reader adds them to a
        // mutableSetOf, which keeps insertion order, so the restored order matches.
        allowedAccountTypes.forEach { dest.writeString(it.name) }
        dest.writeInt(if (hadTokens) 1 else 0)
    }

    class ReceiverWbankStateCreator : Parcelable.Creator<ReceiverWbankStateParcelableOld> {

        /**
         * Every non-null String is read with !!, so a null in any of those positions throws
         * NullPointerException on restore; promoCode is the only string read without it.
         */
        override fun createFromParcel(parcel: Parcel): ReceiverWbankStateParcelableOld = ReceiverWbankStateParcelableOld(
            preCalc = PrecalcParcelable.CREATOR.createFromParcel(parcel),
            countryFromCode = parcel.readInt(),
            countryFromFlag = parcel.readInt(),
            countryFromName = parcel.readString()!!,
            countryFromIso = parcel.readString()!!,
            countryToCode = parcel.readInt(),
            countryToFlag = parcel.readInt(),
            countryToName = parcel.readString()!!,
            countryToIso = parcel.readString()!!,
            methods = mutableListOf<TransferMethod>().also { list -> repeat(parcel.readInt()) { list.add(kotlinx.parcelize.parcelableCreator<TransferMethod>().createFromParcel(parcel)) } },
            routingTypeChosen = parcel.readString()!!,
            routingTypes = parcel.createStringArrayList()!!,
            choosingBank = parcel.readInt() != 0,
            hasValidPromoCode = parcel.readInt() != 0,
            promoCode = parcel.readString(),
            isToWbankVisible = parcel.readInt() != 0,
            identificationStatus = IdentificationStatus.valueOf(parcel.readString()!!),
            isSenderActive = parcel.readInt() != 0,
            isReceiverActive = parcel.readInt() != 0,
            type = AccountType.valueOf(parcel.readString()!!),
            allowedAccountTypes = mutableSetOf<AccountType>().also { set -> repeat(parcel.readInt()) { set.add(AccountType.valueOf(parcel.readString()!!)) } },
            hadTokens = parcel.readInt() != 0
        )

        override fun newArray(size: Int): Array<ReceiverWbankStateParcelableOld?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ReceiverWbankStateParcelableOld> = ReceiverWbankStateCreator()
    }
}
