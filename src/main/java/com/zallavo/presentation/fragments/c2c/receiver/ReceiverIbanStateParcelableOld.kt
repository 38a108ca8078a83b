/*
 * Snapshot of a receiver IBAN screen state that can cross process or bundle boundaries through
 * Android's Parcel. writeToParcel and CREATOR.createFromParcel form a pair: one writes each field
 * in a fixed sequence and the other reads them back in that same sequence. The transfer methods
 * list is stored as a count followed by each element. Booleans are stored as 0/1 ints, and the
 * identification status is stored by its enum name.
 */
package com.zallavo.presentation.fragments.c2c.receiver

import android.os.Parcel
import android.os.Parcelable
import app.identification.IdentificationStatus
import com.zallavo.domain.pojo.transfer.TransferMethod
import com.zallavo.presentation.core.parcelables.PrecalcParcelable
import java.util.ArrayList

data class ReceiverIbanStateParcelableOld(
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
	val isToIbanVisible: Boolean,
	val hasValidPromoCode: Boolean,
	val promoCode: String?,
	val identificationStatus: IdentificationStatus,
	val isSenderActive: Boolean,
	val isReceiverActive: Boolean
) : Parcelable {
	override fun describeContents() = 0
	/**
	 * The write order here must match the read order in createFromParcel field for field; adding,
	 * removing or reordering one side without the other shifts every later read.
	 */
	override fun writeToParcel(out: Parcel, flags: Int) = out.run {
		preCalc.writeToParcel(out, flags)
		writeInt(countryFromCode)
		writeInt(countryFromFlag)
		writeString(countryFromName)
		writeString(countryFromIso)
		writeInt(countryToCode)
		writeInt(countryToFlag)
		writeString(countryToName)
		writeString(countryToIso)
		// The count goes first so the reader knows how many records follow: with two methods the
		// parcel holds 2 and then two TransferMethod records.
		writeInt(methods.size)
		methods.forEach { it.writeToParcel(this, flags) }
		writeInt(if (isToIbanVisible) 1 else 0)
		writeInt(if (hasValidPromoCode) 1 else 0)
		writeString(promoCode)
		// Stored by name, so reading back through valueOf throws if the name no longer exists in
		// IdentificationStatus.
		writeString(identificationStatus.name)
		writeInt(if (isSenderActive) 1 else 0)
		writeInt(if (isReceiverActive) 1 else 0)
	}

	companion object {
		
		@JvmField
		val CREATOR: Parcelable.Creator<ReceiverIbanStateParcelableOld> = object : Parcelable.Creator<ReceiverIbanStateParcelableOld> {
			override fun createFromParcel(source: Parcel) = ReceiverIbanStateParcelableOld(
				preCalc = PrecalcParcelable.CREATOR.createFromParcel(source),
				countryFromCode = source.readInt(),
				countryFromFlag = source.readInt(),
				countryFromName = source.readString()!!,
				countryFromIso = source.readString()!!,
				countryToCode = source.readInt(),
				countryToFlag = source.readInt(),
				countryToName = source.readString()!!,
				countryToIso = source.readString()!!,
				methods = ArrayList<TransferMethod>().apply {
					repeat(source.readInt()) { add(kotlinx.parcelize.parcelableCreator<TransferMethod>().createFromParcel(source)) }
				},
				isToIbanVisible = source.readInt() != 0,
				hasValidPromoCode = source.readInt() != 0,
				promoCode = source.readString(),
				identificationStatus = IdentificationStatus.valueOf(source.readString()!!),
				isSenderActive = source.readInt() != 0,
				isReceiverActive = source.readInt() != 0,
			)

			override fun newArray(size: Int) = arrayOfNulls<ReceiverIbanStateParcelableOld>(size)
		}
	}
}
