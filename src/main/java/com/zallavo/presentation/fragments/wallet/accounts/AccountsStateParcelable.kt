/*
 * Carries the account list and the balance-concealment status through a Parcel so the wallet
 * accounts screen state can be saved and restored. writeToParcel writes a count, then each account
 * as a Parcelable, then the status enum's name, and ParcelCreator must read them back in exactly
 * that order. Equality and hashing use both properties, so two instances built from the same data
 * are interchangeable.
 */
package com.zallavo.presentation.fragments.wallet.accounts

import android.os.Parcel
import android.os.Parcelable
import com.zallavo.presentation.fragments.accounts.AccountParcelable
import app.payments3.ActivationStatus

class AccountsStateParcelable(
    val allAccounts: List<AccountParcelable>,
    val balanceConcealmentState: ActivationStatus,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The count goes first so the reader knows how many readParcelable calls to make; an empty
        // list writes just 0 and no accounts.
        dest.writeInt(allAccounts.size)
        allAccounts.forEach { dest.writeParcelable(it, flags) }
        // The status is stored by its constant name, so valueOf on the reading side throws
        // IllegalArgumentException if that constant no longer exists.
        dest.writeString(balanceConcealmentState.name)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AccountsStateParcelable) return false

        if (allAccounts != other.allAccounts) return false
        return balanceConcealmentState == other.balanceConcealmentState
    }

    override fun hashCode(): Int {
        var result = allAccounts.hashCode()
        result = 31 * result + balanceConcealmentState.hashCode()
        return result
    }

    override fun toString(): String =
        "AccountsStateParcelable(allAccounts=$allAccounts, balanceConcealmentState=$balanceConcealmentState)"

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AccountsStateParcelable> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<AccountsStateParcelable> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): AccountsStateParcelable {
            val size = parcel.readInt()
            val accounts = ArrayList<AccountParcelable?>(size)
            repeat(size) {
                // This class's classloader is passed so the AccountParcelable class can be
                // resolved while unmarshalling.
                accounts.add(parcel.readParcelable(AccountsStateParcelable::class.java.classLoader))
            }
            // The !! throws NullPointerException when no string is found at this position of the
            // parcel.
            val balanceNameString = parcel.readString()!!
            val balanceState = ActivationStatus.valueOf(balanceNameString)
            return AccountsStateParcelable(
                accounts as List<AccountParcelable>,
                balanceState,
            )
        }

        override fun newArray(size: Int): Array<AccountsStateParcelable?> = arrayOfNulls(size)
    }
}
