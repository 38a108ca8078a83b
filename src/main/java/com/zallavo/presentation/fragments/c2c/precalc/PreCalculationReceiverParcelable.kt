/*
 * Holds the receiver's currency and country and parcels them as two nested parcelables, written
 * and read back in the same order.
 */
package com.zallavo.presentation.fragments.c2c.precalc

import android.os.Parcel
import android.os.Parcelable
import com.zallavo.presentation.CurrencyParcelable
import com.zallavo.presentation.TransferCountryParcelable

data class PreCalculationReceiverParcelable(
  val currency: CurrencyParcelable,
  val country: TransferCountryParcelable
) : Parcelable {
  override fun describeContents(): Int = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    // writeParcelable stores each value's class name ahead of its data, so the reader resolves it
    // with this class's class loader.
    dest.writeParcelable(currency, flags)
    dest.writeParcelable(country, flags)
  }

  override fun toString(): String {
    return "PreCalculationReceiverParcelable(currency=$currency, country=$country)"
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<PreCalculationReceiverParcelable> = object : Parcelable.Creator<PreCalculationReceiverParcelable> {
      override fun createFromParcel(parcel: Parcel): PreCalculationReceiverParcelable {
        return PreCalculationReceiverParcelable(
          currency = parcel.readParcelable<CurrencyParcelable>(PreCalculationReceiverParcelable::class.java.classLoader)!!,
          country = parcel.readParcelable<TransferCountryParcelable>(PreCalculationReceiverParcelable::class.java.classLoader)!!
        )
      }

      override fun newArray(size: Int): Array<out PreCalculationReceiverParcelable?> {
        return arrayOfNulls(size)
      }
    }
  }
}
