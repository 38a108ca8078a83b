/*
 * Carries an id, a source amount, two tokens, two country codes held as ints and a target
 * currency, parcelled in a fixed order that createFromParcel reads back in step.
 */
package com.zallavo.presentation.fragments.c2c.precalc

import android.os.Parcel
import android.os.Parcelable
import com.zallavo.presentation.CurrencyParcelable
import com.zallavo.presentation.StringAmountParcelable

data class RepeatDetailsParcelable(
  val id: String,
  val fromSum: StringAmountParcelable,
  val fromToken: String,
  val toToken: String,
  val fromCountry: Int,
  val toCountry: Int,
  val toCurrency: CurrencyParcelable
) : Parcelable {
  override fun describeContents(): Int = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    // This order is the contract for createFromParcel: the id, then the amount, the two tokens,
    // the two ints and the currency; moving one field shifts every later read.
    dest.writeString(id)
    dest.writeParcelable(fromSum, flags)
    dest.writeString(fromToken)
    dest.writeString(toToken)
    dest.writeInt(fromCountry)
    dest.writeInt(toCountry)
    dest.writeParcelable(toCurrency, flags)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<RepeatDetailsParcelable> = object : Parcelable.Creator<RepeatDetailsParcelable> {
      override fun createFromParcel(parcel: Parcel): RepeatDetailsParcelable {
        return RepeatDetailsParcelable(
          id = parcel.readString()!!,
          fromSum = parcel.readParcelable<StringAmountParcelable>(RepeatDetailsParcelable::class.java.classLoader)!!,
          fromToken = parcel.readString()!!,
          toToken = parcel.readString()!!,
          fromCountry = parcel.readInt(),
          toCountry = parcel.readInt(),
          toCurrency = parcel.readParcelable<CurrencyParcelable>(RepeatDetailsParcelable::class.java.classLoader)!!
        )
      }

      override fun newArray(size: Int): Array<out RepeatDetailsParcelable?> {
        return arrayOfNulls(size)
      }
    }
  }
}
