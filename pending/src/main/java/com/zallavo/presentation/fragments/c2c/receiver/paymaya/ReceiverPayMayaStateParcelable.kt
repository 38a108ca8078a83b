package com.zallavo.presentation.fragments.c2c.receiver.paymaya

import android.os.Parcel
import android.os.Parcelable
import com.zallavo.domain.pojo.transfer.TransferMethod
import com.zallavo.presentation.core.parcelables.PrecalcParcelable
import com.zallavo.ui.component.DetailsComponent
import com.zallavo.ui.component.ErrorComponent
import com.zallavo.ui.component.Header
import com.zallavo.ui.component.PayMayaInputComponent
import app.identification.IdentificationStatus

data class ReceiverPayMayaStateParcelable(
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
	val isToPayMayaVisible: Boolean,
	val identificationStatus: IdentificationStatus,
	val isSenderActive: Boolean,
	val isReceiverActive: Boolean,
	val header: Header.StateParcelable,
	val details: DetailsComponent.StateParcelable,
	val input: PayMayaInputComponent.StateParcelable,
	val fullScreenError: ErrorComponent.StateParcelable,
) : Parcelable {
	override fun describeContents() = 0
	/**
	 * Reading is positional: createFromParcel must read the fields in exactly this order and with
	 * the same types.
	 */
	override fun writeToParcel(dest: Parcel, flags: Int) {
		// Written inline without a class header, so it is read back through
		// PrecalcParcelable.CREATOR, not readParcelable.
		preCalc.writeToParcel(dest, flags)
		dest.writeInt(countryFromCode)
		dest.writeInt(countryFromFlag)
		dest.writeString(countryFromName)
		dest.writeString(countryFromIso)
		dest.writeInt(countryToCode)
		dest.writeInt(countryToFlag)
		dest.writeString(countryToName)
		dest.writeString(countryToIso)
		// The count comes first so the reader knows how many entries follow. For example, 2
		// methods are written as 2 followed by two entries.
		dest.writeInt(methods.size)
		methods.forEach { it.writeToParcel(dest, flags) }
		// Booleans are stored as 1 or 0, and the reader treats any non-zero value as true.
		dest.writeInt((if (hasValidPromoCode) 1 else 0))
		// This is the only nullable string and is read back without an assertion.
		dest.writeString(promoCode)
		dest.writeInt((if (isToPayMayaVisible) 1 else 0))
		// Stored by constant name, so renaming a constant makes valueOf throw on restore.
		// Reordering constants is harmless.
		dest.writeString(identificationStatus.name)
		dest.writeInt((if (isSenderActive) 1 else 0))
		dest.writeInt((if (isReceiverActive) 1 else 0))
		dest.writeParcelable(header, flags)
		dest.writeParcelable(details, flags)
		dest.writeParcelable(input, flags)
		dest.writeParcelable(fullScreenError, flags)
	}

	companion object {
		@JvmField
		val CREATOR = object : Parcelable.Creator<ReceiverPayMayaStateParcelable> {
			override fun createFromParcel(parcel: Parcel) = ReceiverPayMayaStateParcelable(
				preCalc = PrecalcParcelable.CREATOR.createFromParcel(parcel),
				countryFromCode = parcel.readInt(),
				countryFromFlag = parcel.readInt(),
				countryFromName = parcel.readString()!!,
				countryFromIso = parcel.readString()!!,
				countryToCode = parcel.readInt(),
				countryToFlag = parcel.readInt(),
				countryToName = parcel.readString()!!,
				countryToIso = parcel.readString()!!,
				methods = MutableList(parcel.readInt()) { kotlinx.parcelize.parcelableCreator<TransferMethod>().createFromParcel(parcel) },
				hasValidPromoCode = (parcel.readInt() != 0),
				promoCode = parcel.readString(),
				isToPayMayaVisible = (parcel.readInt() != 0),
				identificationStatus = IdentificationStatus.valueOf(parcel.readString()!!),
				isSenderActive = (parcel.readInt() != 0),
				isReceiverActive = (parcel.readInt() != 0),
				header = parcel.readParcelable<Header.StateParcelable>(ReceiverPayMayaStateParcelable::class.java.classLoader)!!,
				details = parcel.readParcelable<DetailsComponent.StateParcelable>(ReceiverPayMayaStateParcelable::class.java.classLoader)!!,
				input = parcel.readParcelable<PayMayaInputComponent.StateParcelable>(ReceiverPayMayaStateParcelable::class.java.classLoader)!!,
				fullScreenError = parcel.readParcelable<ErrorComponent.StateParcelable>(ReceiverPayMayaStateParcelable::class.java.classLoader)!!,
			)

			override fun newArray(size: Int) = arrayOfNulls<ReceiverPayMayaStateParcelable>(size)
		}
	}
}
