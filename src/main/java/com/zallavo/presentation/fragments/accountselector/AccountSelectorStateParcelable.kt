/*
 * Stores the showOnlyCards flag in a parcel as a single int, writing 1 for true and 0 for false,
 * and reads any nonzero int back as true.
 */
package com.zallavo.presentation.fragments.accountselector

import android.os.Parcel
import android.os.Parcelable

data class AccountSelectorStateParcelable(val showOnlyCards: Boolean) : Parcelable {

    companion object CREATOR : Parcelable.Creator<AccountSelectorStateParcelable> {

        override fun createFromParcel(parcel: Parcel) = AccountSelectorStateParcelable(parcel.readInt() != 0)

        override fun newArray(size: Int): Array<AccountSelectorStateParcelable?> = arrayOfNulls(size)

    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (showOnlyCards) 1 else 0)
    }

}
