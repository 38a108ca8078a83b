/*
 * Saves the wallet screen state as a Parcelable built from the three nested state parcelables and
 * the payment-account flag. The nested states are written inline with no type tags or null
 * markers. createFromParcel reads them back in the same order, so the write and read sequences
 * must stay in step.
 */
package com.zallavo.presentation.fragments.wallet

import android.os.Parcel
import android.os.Parcelable
import com.zallavo.presentation.fragments.wallet.accounts.AccountsStateParcelable
import com.zallavo.presentation.fragments.wallet.send.CardToCardStateParcelable
import com.zallavo.presentation.fragments.wallet.transactions.TransactionsStateParcelable

data class WalletStateParcelable(
    val accounts: AccountsStateParcelable,
    val transactions: TransactionsStateParcelable,
    val cardToCard: CardToCardStateParcelable,
    val isPaymentAccount: Boolean,
) : Parcelable {

    override fun describeContents(): Int {
        // Zero reports that the parcel holds no file descriptors.
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        accounts.writeToParcel(dest, flags)
        transactions.writeToParcel(dest, flags)
        cardToCard.writeToParcel(dest, flags)
        // The flag is stored as an int: true writes 1, and any nonzero value reads back as true.
        dest.writeInt(if (isPaymentAccount) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<WalletStateParcelable> {

        override fun createFromParcel(source: Parcel): WalletStateParcelable {
            return WalletStateParcelable(
                accounts = AccountsStateParcelable.CREATOR.createFromParcel(source),
                transactions = TransactionsStateParcelable.CREATOR.createFromParcel(source),
                cardToCard = CardToCardStateParcelable.CREATOR.createFromParcel(source),
                isPaymentAccount = source.readInt() != 0,
            )
        }

        override fun newArray(size: Int): Array<WalletStateParcelable?> {
            return arrayOfNulls(size)
        }
    }

}
