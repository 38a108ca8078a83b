package com.zallavo.presentation.fragments.c2c.precalc

import android.os.Parcel
import android.os.Parcelable
import app.payment5.PrecalcRequest
import com.zallavo.ui.component.ErrorComponent
import com.zallavo.ui.component.HeaderAccount
import com.zallavo.ui.component.PreCalcComponent

data class PreCalcStateParcelable(
  val calculation: CalculationStateV2Parcelable,
  val direction: PrecalcRequest.Direction,
  val preCalcViewState: PreCalcComponent.StateParcelable,
  val header: HeaderAccount.StateParcelable,
  val fullScreenError: ErrorComponent.StateParcelable
) : Parcelable {
  override fun describeContents(): Int = 0

  /**
   * CREATOR reads the fields back in exactly this order. Reordering or adding a field here without
   * the matching change there corrupts every later read.
   */
  override fun writeToParcel(dest: Parcel, flags: Int) {
    // This is written inline with no class-name header, so it is read through
    // CalculationStateV2Parcelable.CREATOR directly, not readParcelable.
    calculation.writeToParcel(dest, flags)
    // Stored by enum name. Renaming a constant makes valueOf throw when an older parcel is
    // restored.
    dest.writeString(direction.name)
    dest.writeParcelable(preCalcViewState, flags)
    dest.writeParcelable(header, flags)
    dest.writeParcelable(fullScreenError, flags)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<PreCalcStateParcelable> = object : Parcelable.Creator<PreCalcStateParcelable> {
      override fun createFromParcel(parcel: Parcel): PreCalcStateParcelable {
        return PreCalcStateParcelable(
          calculation = kotlinx.parcelize.parcelableCreator<CalculationStateV2Parcelable>().createFromParcel(parcel),
          direction = PrecalcRequest.Direction.valueOf(parcel.readString()!!),
          preCalcViewState = parcel.readParcelable<PreCalcComponent.StateParcelable>(PreCalcStateParcelable::class.java.classLoader)!!,
          header = parcel.readParcelable<HeaderAccount.StateParcelable>(PreCalcStateParcelable::class.java.classLoader)!!,
          fullScreenError = parcel.readParcelable<ErrorComponent.StateParcelable>(PreCalcStateParcelable::class.java.classLoader)!!
        )
      }

      override fun newArray(size: Int): Array<out PreCalcStateParcelable?> {
        return arrayOfNulls(size)
      }
    }
  }
}
