/*
 * Parcelable form of the confirm screen's state, holding the selected currency and an optional
 * created wallet account. writeToParcel and CREATOR must use the same field order: currency, then
 * a 0 or 1 presence flag, then the account's fields only when the flag is 1.
 */
package com.zallavo.presentation.fragments.account.confirm

import android.os.Parcel
import android.os.Parcelable
import com.zallavo.presentation.CurrencyParcelable
import com.zallavo.presentation.fragments.accounts.AccountParcelable

data class CreateAccountConfirmStateParcelable(
	val selectedCurrency: CurrencyParcelable,
	val createdAccount: AccountParcelable.WalletAccountParcelable?
) : Parcelable {

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeParcelable(selectedCurrency, flags)
		createdAccount?.let {
			parcel.writeInt(1)
			// The account is written inline without its class name, so the reader must know its
			// type and use that type's creator.
			it.writeToParcel(parcel, flags)
		} ?: parcel.writeInt(0)
	}

	override fun describeContents() = 0

	companion object {
		@JvmField
		val CREATOR = object : Parcelable.Creator<CreateAccountConfirmStateParcelable> {
			override fun createFromParcel(parcel: Parcel) = CreateAccountConfirmStateParcelable(
				parcel.readParcelable(CreateAccountConfirmStateParcelable::class.java.classLoader)!!,
				if (parcel.readInt() == 0) null else kotlinx.parcelize.parcelableCreator<AccountParcelable.WalletAccountParcelable>().createFromParcel(parcel)
			)

			override fun newArray(size: Int) = arrayOfNulls<CreateAccountConfirmStateParcelable>(size)
		}
	}
}
