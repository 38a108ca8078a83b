/*
 * Carries a set of allowed account types across an Android Parcel. It writes the set's size, then
 * each enum constant's name, and rebuilds the set from those names in the same order.
 */
package com.zallavo.presentation.fragments.c2c.receiver.account

import android.os.Parcel
import android.os.Parcelable
import app.payments3.AccountType

data class SelectWbankAccountStateParcelable(
    val allowedAccountTypes: Set<AccountType>
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The count goes first so that createFromParcel knows how many strings to read. For
        // example, a set of two types writes 2 and then two names.
        dest.writeInt(allowedAccountTypes.size)
        allowedAccountTypes.forEach { accountType ->
            dest.writeString(accountType.name)
        }
    }

    companion object CREATOR : Parcelable.Creator<SelectWbankAccountStateParcelable> {
        override fun createFromParcel(parcel: Parcel): SelectWbankAccountStateParcelable {
            return SelectWbankAccountStateParcelable(
                allowedAccountTypes = parcel.readInt().let { size ->
                    (0 until size).mapTo(LinkedHashSet(size)) {
                        // The `!!` operator throws if a null string is read, and valueOf throws
                        // IllegalArgumentException for a name that matches no AccountType
                        // constant.
                        AccountType.valueOf(parcel.readString()!!)
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<SelectWbankAccountStateParcelable?> {
            return arrayOfNulls(size)
        }
    }
}
