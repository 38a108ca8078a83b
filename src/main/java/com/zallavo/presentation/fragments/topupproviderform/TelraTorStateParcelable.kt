/*
 * Parcels the top-up provider form state: an optional destination wallet account and the selected
 * source provider type. writeToParcel and createFromParcel share one layout. It is an int marker,
 * then the account only when the marker is 1, then the provider enum's name. Changing either side
 * alone breaks restoring the state.
 */
package com.zallavo.presentation.fragments.topupproviderform

import android.os.Parcel
import android.os.Parcelable
import app.payments2.PaymentProviderType
import com.zallavo.presentation.fragments.accounts.AccountParcelable

class TelraTorStateParcelable(
    val destinationWalletAccount: AccountParcelable.WalletAccountParcelable?,
    val selectedSourceProviderAlias: PaymentProviderType
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The 0 or 1 marker tells the creator whether account data follows; a null account writes
        // nothing after the marker.
        if (destinationWalletAccount == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            destinationWalletAccount.writeToParcel(dest, flags)
        }
        // Stored by enum name. PaymentProviderType.valueOf in the creator throws if that name is
        // no longer a constant.
        dest.writeString(selectedSourceProviderAlias.name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TelraTorStateParcelable> = TelraTorStateCreator()
    }

    class TelraTorStateCreator : Parcelable.Creator<TelraTorStateParcelable> {
        override fun createFromParcel(parcel: Parcel): TelraTorStateParcelable {
            return TelraTorStateParcelable(
                if (parcel.readInt()==0) null else kotlinx.parcelize.parcelableCreator<AccountParcelable.WalletAccountParcelable>().createFromParcel(parcel),
                PaymentProviderType.valueOf(parcel.readString()!!),
            )
        }

        override fun newArray(size: Int): Array<TelraTorStateParcelable?> {
            return arrayOfNulls(size)
        }

    }
}
