/*
 * Parcels one transfer-method option: an optional precalc result, the method, a selected flag and
 * a receiver, in a fixed order that createFromParcel reads back in step.
 */
package com.zallavo.presentation.fragments.c2c.precalc

import android.os.Parcel
import android.os.Parcelable
import com.zallavo.domain.pojo.transfer.TransferMethod
import com.zallavo.presentation.core.parcelables.PrecalcParcelable

data class PreCalculationParcelable(
  val preCalc: PrecalcParcelable?,
  val method: TransferMethod,
  val selected: Boolean,
  val to: PreCalculationReceiverParcelable
) : Parcelable {
  override fun describeContents(): Int = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    // A marker int comes before the optional precalc: 0 means null and nothing follows, 1 means
    // its fields follow inline, so the reader checks the marker before calling the creator.
    if (preCalc == null) {
      dest.writeInt(0)
    } else {
      dest.writeInt(1)
      preCalc.writeToParcel(dest, flags)
    }
    method.writeToParcel(dest, flags)
    // The Boolean is stored as an int; on read, any non-zero value counts as true.
    dest.writeInt(if (selected) 1 else 0)
    to.writeToParcel(dest, flags)
  }


  companion object {

    @JvmField
    val CREATOR: Parcelable.Creator<PreCalculationParcelable> = object : Parcelable.Creator<PreCalculationParcelable> {
      override fun createFromParcel(parcel: Parcel): PreCalculationParcelable {
        return PreCalculationParcelable(
          preCalc = if (parcel.readInt() == 0) null else PrecalcParcelable.CREATOR.createFromParcel(parcel),
          method = kotlinx.parcelize.parcelableCreator<TransferMethod>().createFromParcel(parcel),
          selected = parcel.readInt() != 0,
          to = PreCalculationReceiverParcelable.CREATOR.createFromParcel(parcel)
        )
      }

      override fun newArray(size: Int): Array<out PreCalculationParcelable?> {
        return arrayOfNulls(size)
      }
    }
  }
}
