/*
 * Parcels a BlockReason by writing its enum constant name.
 */
package com.zallavo.presentation.fragments.canotproceed

import account.lock.BlockReason
import android.os.Parcel
import android.os.Parcelable

data class CanNotProceedStateParcelableOld(val scenario: BlockReason) : Parcelable {
   override fun writeToParcel(dest: Parcel, flags: Int) {
      dest.writeString(scenario.name)
   }

   override fun describeContents(): Int = 0

   companion object CREATOR : Parcelable.Creator<CanNotProceedStateParcelableOld> {
      override fun createFromParcel(parcel: Parcel) = CanNotProceedStateParcelableOld(
         BlockReason.valueOf(parcel.readString()!!)
      )

      override fun newArray(size: Int): Array<CanNotProceedStateParcelableOld?> = arrayOfNulls(size)
   }
}
