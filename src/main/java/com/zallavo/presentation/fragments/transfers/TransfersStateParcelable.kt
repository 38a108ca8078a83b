/*
 * Holds the transfers state in Parcelable form: an optional source account and the tab flag. It is
 * written and read by hand. The format is a presence int, then the account's own data if present,
 * then the flag as an int.
 */
package com.zallavo.presentation.fragments.transfers

import android.os.Parcel
import android.os.Parcelable
import com.zallavo.presentation.fragments.accounts.AccountParcelable.WalletAccountParcelable

public class TransfersStateParcelable(
    public val sourceAccount: WalletAccountParcelable?,
    public val isTransfersTab: Boolean,
) : Parcelable {
    override fun writeToParcel(
        dest: Parcel,
        flags: Int,
    ) {
        // A local copy allows the smart cast. Example: a null account with isTransfersTab true
        // writes 0 and then 1.
        val account = sourceAccount
        if (account == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            account.writeToParcel(dest, flags)
        }
        dest.writeInt(if (isTransfersTab) 1 else 0)
    }

    override fun describeContents(): Int = 0

    public class Creator : Parcelable.Creator<TransfersStateParcelable> {
        /**
         * Reads must follow the write order: presence int, account, flag. Any non-zero flag int
         * means true.
         */
        override fun createFromParcel(parcel: Parcel): TransfersStateParcelable =
            TransfersStateParcelable(
                sourceAccount = if (parcel.readInt() == 0) null else kotlinx.parcelize.parcelableCreator<WalletAccountParcelable>().createFromParcel(parcel),
                isTransfersTab = parcel.readInt() != 0,
            )

        override fun newArray(size: Int): Array<TransfersStateParcelable?> = arrayOfNulls(size)
    }

    public companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<TransfersStateParcelable> = Creator()
    }
}
