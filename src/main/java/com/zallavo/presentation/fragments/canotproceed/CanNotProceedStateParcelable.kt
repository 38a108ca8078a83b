/*
 * Wraps the legacy CanNotProceedStateParcelableOld together with an error component state. The
 * legacy part is written inline first, then the error as a Parcelable, and CREATOR reads them back
 * in that same order.
 */
package com.zallavo.presentation.fragments.canotproceed

import android.os.Parcel
import android.os.Parcelable
import com.zallavo.ui.component.ErrorComponent

data class CanNotProceedStateParcelable(
   val stateV1: CanNotProceedStateParcelableOld,
   val error: ErrorComponent.StateParcelable,
) : Parcelable {
   override fun writeToParcel(dest: Parcel, flags: Int) {
      stateV1.writeToParcel(dest, flags)
      dest.writeParcelable(error, flags)

   }

   override fun describeContents(): Int = 0

   companion object CREATOR : Parcelable.Creator<CanNotProceedStateParcelable> {
      override fun createFromParcel(parcel: Parcel) = CanNotProceedStateParcelable(
         CanNotProceedStateParcelableOld.CREATOR.createFromParcel(parcel),
         parcel.readParcelable(CanNotProceedStateParcelable::class.java.classLoader)!!
      )

      override fun newArray(size: Int): Array<CanNotProceedStateParcelable?> = arrayOfNulls(size)
   }
}
