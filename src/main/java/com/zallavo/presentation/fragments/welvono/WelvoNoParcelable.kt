/*
 * A stateless singleton used as saved state: writing stores a single int marker, and reading
 * consumes that int and returns the same object.
 */
package com.zallavo.presentation.fragments.welvono

import android.os.Parcel
import android.os.Parcelable

object WelvoNoParcelable : Parcelable {
  @JvmField
  val CREATOR: Parcelable.Creator<WelvoNoParcelable> = Creator()

  override fun describeContents(): Int = 0
  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeInt(1)
  }

  class Creator : Parcelable.Creator<WelvoNoParcelable> {
    override fun createFromParcel(parcel: Parcel): WelvoNoParcelable {
      // Reads the marker written by writeToParcel so the parcel position stays aligned.
      parcel.readInt()
      return WelvoNoParcelable
    }

    override fun newArray(size: Int): Array<WelvoNoParcelable?> = arrayOfNulls(size)
  }
}
